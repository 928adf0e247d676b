/*
 * Base class for the app's fragments: it inflates the layout a subclass names, wraps it in a
 * LoadingView, and fills the subclass's widget fields by reflection. It then calls initData,
 * setData and processLogic in that order. Subclasses can therefore read their widget fields in any
 * of those three hooks. The error and loading layouts shown later all go through the same
 * loadingView.
 */
package com.calnovex.orderus.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridarex.library.View.LoadingView;
import com.bridarex.library.View.widget.HeaderScrollHelper;
import com.calnovex.orderus.R;
import com.calnovex.orderus.Shensuan_Application;
import com.calnovex.orderus.activitys.BaseActivity;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment implements HeaderScrollHelper.ScrollableContainer, View.OnClickListener {
    public Context mContext;
    protected LoadingView loadingView;
    public View view;
    protected Shensuan_Application application;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is set only when the host is a BaseActivity; otherwise it stays null and the
        // LoadingView below is built with null.
        if (context instanceof BaseActivity) {
            this.mContext = context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        application = (Shensuan_Application) getActivity().getApplication();
        view = inflater.inflate(getContentView(), container, false);
        // The LoadingView must exist before the hooks run, since a subclass may show the error
        // layout from a request started in setData.
        loadingView = new LoadingView(mContext, view);
        // The wrapper group, not the inflated view, is returned, so the loading and error layouts
        // can cover the content.
        ViewGroup viewGroup = loadingView.attachView();
        // Binding runs before the three hooks so their code sees filled fields; the hook order is
        // fixed and subclasses may rely on it.
        autoInitAllWidgets(view);
        initData();
        setData();
        processLogic();
        return viewGroup;

    }

    /**
     * 显示加载布局
     */
    protected void showLoadingLayout() {
        loadingView.showLoadingLayout();
    }

    /**
     * 隐藏加载布局
     */
    protected void hideLoadingLayout() {
        loadingView.hideLoadingLayout();
    }

    /**
     * 显示错误布局
     *
     * @param listener
     */
    protected void showErrorLayout(LoadingView.LayoutUIListener listener) {
        loadingView.showErrorLayout(listener);
    }

    /**
     * @param view
     * @description 自动初始化所有控件的引用
     */
    protected void autoInitAllWidgets(View view) {
        //获得当前类中的全部字段
        Field[] fields = getClass().getDeclaredFields();
        // Only fields declared by the concrete subclass are visited, not inherited ones such as
        // view or loadingView.
        for (Field field : fields) {
            field.setAccessible(true);
            try {
                // Each field is matched to the R.id entry of the same name, e.g. a field
                // pull_recyclerview receives findViewById(R.id.pull_recyclerview); fields with no
                // such id, or whose type does not fit the view, throw and are skipped silently.
                field.set(this, view.findViewById(R.id.class.getField(field.getName()).getInt(new R.id())));
            } catch (Exception e) {
            }
        }
    }

    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    protected void setText(TextView tv, String content) {
        // A null text or a null view leaves the view untouched.
        if (content == null || tv == null) return;
        tv.setText(content);
    }

    protected abstract void initData();

    protected abstract int getContentView();

    protected abstract void setData();

    protected abstract void processLogic();
}
