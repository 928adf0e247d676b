/*
 * Collects a feedback text and up to nine pictures, uploads each newly picked batch of pictures to
 * Qiniu storage, and posts the text with the joined picture links to the server. initData and
 * setData wire the views, the grid adapter and the picker, then fetch the upload token. Picker and
 * preview results arrive in onActivityResult, which starts a chain in upImg: one background thread
 * uploads one picture, and its completion handler starts the next. stringBuffer is the state
 * shared along this path: links are appended with "|" between them, trimmed when pictures are
 * removed in the preview, and sent as the pic parameter.
 */
package com.calnovex.orderus.activitys;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridarex.library.Http.OkHttpUtils;
import com.bridarex.library.Http.callback.GenericsCallback;
import com.bridarex.library.Utils.LogUtils;
import com.calnovex.orderus.R;
import com.calnovex.orderus.adapter.ImagePickerAdapter;
import com.calnovex.orderus.bean.Qntoken_bean;
import com.calnovex.orderus.bean.Token_outbean;
import com.calnovex.orderus.httputils.TheNote;
import com.calnovex.orderus.utils.GlideImageLoader;
import com.calnovex.orderus.utils.TheUtils;
import com.calnovex.orderus.view.SelectDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 描述：意见反馈
 */

public class FeedbackActivity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener {
    private RelativeLayout rl_finish;
    private TextView tv_title_name, tv_send;
    private EditText tv_edit;
    private RecyclerView recyclerView;
    private LinearLayout ll_edit;

    /**
     * Caps the total across all batches: each time the picker opens, its limit is lowered by what
     * is already chosen, so with 4 pictures chosen the next pick allows 5.
     */
    private int maxImgCount = 9;//允许选择图片最大数
    /**
     * Position value that onItemClick treats as the add tile, opening the camera or album dialog
     * instead of the preview.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * These request codes let onActivityResult tell a picker result from a preview result.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    private ImagePickerAdapter adapter;
    /**
     * Holds the latest batch returned by the picker or preview; upImg reads the next path from it
     * by picNum, and album mode passes it back to the picker as the preselection.
     */
    private ArrayList<ImageItem> images = null;   //当前选择的所有图片
    /**
     * Backs the grid, and the links in stringBuffer stand in the same order as its entries.
     */
    private ArrayList<ImageItem> selImageList;    //当前已选择的图片

    /**
     * Read from the local cache and sent as the request header when the feedback is posted.
     */
    private String token;
    private String car_type;
    /**
     * Null until Http_qntoken gets a success code; upImg hands it to the uploader as the upload
     * token.
     */
    private String qntoken;
    /**
     * Index, within the current batch, of the picture being uploaded.
     */
    private int picNum = 0;

    /**
     * Uploaded picture links joined by "|".
     */
    private StringBuffer stringBuffer;
    private boolean is_ok = true;

    @Override
    protected int getContentView() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initData() {
        token = TheUtils.getHuanCun(this, "token");
        LogUtils.e("ggg", "token===" + token);
        car_type = TheUtils.getHuanCun(this, "car_type");
        images = new ArrayList<ImageItem>();
        tv_title_name.setText("意见反馈");
        stringBuffer = new StringBuffer();
        // All three clicks go to onClick, which picks the action by view id.
        rl_finish.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        ll_edit.setOnClickListener(this);
    }

    @Override
    protected void setData() {
        initWidget();
        initImagePicker();
        // The upload token is fetched with no wait; if the user picks images before this returns,
        // upImg passes a null qntoken to the uploader, and the failed upload asks for it again.
        Http_qntoken();
    }

    /**
     * Builds a three-column grid whose adapter is given the same selImageList list, so later
     * changes to that list followed by setImages refresh the grid.
     */
    private void initWidget() {
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Configures the shared picker singleton; the select limit set here is overwritten each time
     * the picker is opened from onItemClick.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setMultiMode(true);                       //设置多图选中
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(400);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(400);                         //保存文件的高度。单位像素
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_send:
                // Only an empty text is refused; pictures are optional, and with none the pic
                // parameter is sent empty.
                if (tv_edit.getText().toString().equals("")) {
                    Toast.makeText(FeedbackActivity.this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                Http_addAdvice();
                break;
            case R.id.ll_edit:
                // A tap anywhere on the edit area forces the soft keyboard up for tv_edit.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(tv_edit, InputMethodManager.SHOW_FORCED);
                break;

        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Dialog position 0 opens the camera and position 1 the album, both through
        // ImageGridActivity with the same request code.
        if (position == IMAGE_ITEM_ADD) {
            final List<String> listItems = new ArrayList<String>();
            listItems.add("拍照");
            listItems.add("相册");
            showDialog(new SelectDialog.SelectDialogListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            switch (position) {
                                case 0:
                                    // 打开选择,本次允许选择的数量
                                    ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                    Intent intent = new Intent(FeedbackActivity.this, ImageGridActivity.class);
                                    intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                                    startActivityForResult(intent, REQUEST_CODE_SELECT);
                                    break;
                                case 1:
                                    // 打开选择,本次允许选择的数量
                                    ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                    Intent intent1 = new Intent(FeedbackActivity.this, ImageGridActivity.class);
                                    // Album mode passes the last batch so the picker shows it as
                                    // already selected.
                                    intent1.putExtra(ImageGridActivity.EXTRAS_IMAGES, images);
                                    startActivityForResult(intent1, REQUEST_CODE_SELECT);
                                    break;
                                default:
                                    break;
                            }
                        }
                    },
                    listItems);
        } else {
            // Tapping a picture opens the preview-delete screen on the whole grid list; the list
            // that remains comes back with RESULT_CODE_BACK.
            Intent intent = new Intent(FeedbackActivity.this, ImagePreviewDelActivity.class);
            intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
            intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
            intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
            startActivityForResult(intent, REQUEST_CODE_PREVIEW);
        }
    }

    /**
     * The dialog is shown only while the activity is not finishing, but it is returned either way.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, names);
        if (!FeedbackActivity.this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                // The new batch is appended to the grid, and the upload chain starts at its first
                // picture with picSize equal to the batch size; upImg hides the progress dialog
                // when the chain ends.
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                    showProgressDialog("正在上传...");
                    // Each batch counts from 0; its links follow the earlier ones after a "|".
                    picNum = 0;
                    // Example: with "a|b" already stored, a batch of two gives "a|b|", then
                    // "a|b|c|", then "a|b|c|d".
                    if (stringBuffer.length() > 0) {
                        stringBuffer.append("|");
                    }
                    upImg(images.get(0).path, images.size());
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    // The links stand in the order of selImageList; only those of the pictures
                    // left in the preview are kept.
                    String[] links = stringBuffer.toString().split("\\|");
                    stringBuffer.setLength(0);
                    for (int i = 0, j = 0; i < links.length && j < images.size(); i++) {
                        if (selImageList.get(i).path.equals(images.get(j).path)) {
                            stringBuffer.append(j++ == 0 ? links[i] : "|" + links[i]);
                        }
                    }
                    // The grid is replaced by exactly the list the preview returned.
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        }
    }

    /**
     * Posts with no parameters; onError leaves qntoken as it was.
     */
    private void Http_qntoken() {
        OkHttpUtils.post().url(TheNote.qntoken).build()
                .execute(new GenericsCallback<Qntoken_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Qntoken_bean bean, int id) {
                        LogUtils.e("ggg", "获取7牛云=======" + bean);
                        // 2000 is the success code this server uses throughout; on any other code
                        // or an error qntoken stays null until an upload fails.
                        if (bean.getCode() == 2000) {
                            qntoken = bean.getData();
                        }
                    }
                });
    }

    /**
     * Uploads one picture on a new thread under a key made of a fixed prefix and the time to the
     * millisecond. picSize is the batch size and picNum the current index. On success the handler
     * appends the link and calls upImg for the next picture, so the uploads of a batch run one
     * after another, never in parallel.
     */
    public void upImg(final String imagePath, final int picSize) {
        new Thread() {
            private UploadManager uploadManager;
            private SimpleDateFormat sdf;

            public void run() {
                uploadManager = new UploadManager();
                sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                final String key = "wsapp_diy" + sdf.format(new Date());//定义图片保存名称
                //上传七牛云
                uploadManager.put(imagePath, key, qntoken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        LogUtils.e("ggg", "info.isOK()=======" + info.isOK());
                        LogUtils.e("ggg", "key=======" + key);
                        if (info.isOK()) {
                            // Only the last picture of the batch gets no trailing "|", so the
                            // buffer ends on a whole link when the chain completes.
                            if (picNum == picSize - 1) {
                                stringBuffer.append(TheNote.QN_IMG_URL + key);
                            } else {
                                stringBuffer.append(TheNote.QN_IMG_URL + key + "|");//发布用的图片链接
                            }
                            picNum++;
                            if (picNum < picSize) {
                                // images.size() equals picSize here as long as images still holds
                                // the batch being uploaded.
                                upImg(images.get(picNum).path, images.size());
                            } else {
                                hideProgressDialog();
                            }
                            LogUtils.e("ggg", "complete: " + stringBuffer.toString());
                        } else {
                            // A failed upload ends the chain: the pictures of this batch that were
                            // not uploaded leave the grid, and a missing token is asked for again.
                            if (stringBuffer.length() > 0) {
                                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                            }
                            // Drops the pictures of this batch not yet uploaded, which sit at the
                            // end of the list. Example: 5 in the grid, a batch of 3, failure at
                            // picNum 1, so the last 3-1=2 are removed.
                            selImageList.subList(selImageList.size() - (picSize - picNum), selImageList.size()).clear();
                            adapter.setImages(selImageList);
                            hideProgressDialog();
                            Toast.makeText(FeedbackActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                            if (qntoken == null) {
                                Http_qntoken();
                            }
                        }
                    }
                }, null);
            }
        }.start();
    }

    /**
     * Posts the text and the joined links with the token header; on code 2000 it shows the server
     * message and closes, otherwise it shows the message and stays open.
     */
    private void Http_addAdvice() {
        OkHttpUtils
                .post()
                .url(TheNote.subAdvice)
                .addHeader("token", token)
                .addParams("content", tv_edit.getText().toString())
                .addParams("pic", stringBuffer.toString())
                .build()
                .execute(new GenericsCallback<Token_outbean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(FeedbackActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Token_outbean bean, int id) {
                        if (bean.getCode() == 2000) {
                            Toast.makeText(FeedbackActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(FeedbackActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
