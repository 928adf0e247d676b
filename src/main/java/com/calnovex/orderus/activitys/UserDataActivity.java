/*
 * Shows and edits the signed-in user's profile. It reads the cached nickname, mobile, signature
 * and avatar, and draws a QR code from the cached user id. The nickname and signature are edited
 * in CompileActivity and come back through onActivityResult to Http_editUserInfo. An avatar goes
 * through ImagePicker, then upImg sends the file to Qiniu with the qntoken that setData requests,
 * and the resulting URL is saved through Http_editUserInfo. The token field authorises the edit
 * and logout calls, and stringBuffer carries the latest avatar URL from the upload to the cache
 * write.
 */
package com.calnovex.orderus.activitys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridarex.library.Http.OkHttpUtils;
import com.bridarex.library.Http.callback.GenericsCallback;
import com.bridarex.library.Utils.LogUtils;
import com.calnovex.orderus.R;
import com.calnovex.orderus.bean.Qntoken_bean;
import com.calnovex.orderus.bean.Token_outbean;
import com.calnovex.orderus.bean.editUserInfo_bean;
import com.calnovex.orderus.httputils.TheNote;
import com.calnovex.orderus.utils.GlideImageLoader;
import com.calnovex.orderus.utils.QRCodeUtil;
import com.calnovex.orderus.utils.TheUtils;
import com.calnovex.orderus.view.DeleteDialog;
import com.calnovex.orderus.view.SelectDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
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

public class UserDataActivity extends BaseActivity {

    private RelativeLayout rl_finish;
    private TextView tv_title_name;
    private ImageView iv_headImgUrl, iv_two_code;
    private TextView tv_nickName, tv_signature, tv_mobile, tv_tuichu;
    private LinearLayout ll_update_pwd;
    private String nickName, mobile, signature, headImgUrl;
    /**
     * Read once in initData. It is sent as a header to editUserInfo and as a parameter to logout.
     */
    private String token = "",uid="";
    private String qntoken = "";
    /**
     * Holds the uploaded avatar URL; each successful upload replaces it.
     */
    private StringBuffer stringBuffer;
    //图片选择
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Used both for the picker and for the nickname editor. onActivityResult reads result code 100
     * as an edited nickname.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Replaced with the list the picker or the preview returns.
     */
    private ArrayList<ImageItem> images = null;

    @Override
    protected int getContentView() {
        return R.layout.activity_user_data;
    }

    @Override
    protected void initData() {
        tv_title_name.setText("用户资料");
        images = new ArrayList<>();
        token = TheUtils.getHuanCun(UserDataActivity.this, "token");
        uid=TheUtils.getHuanCun(UserDataActivity.this,"userid");
        stringBuffer = new StringBuffer();
        rl_finish.setOnClickListener(this);
        ll_update_pwd.setOnClickListener(this);
        tv_tuichu.setOnClickListener(this);
        iv_headImgUrl.setOnClickListener(this);
        tv_nickName.setOnClickListener(this);
        tv_signature.setOnClickListener(this);
        // The user id is placed unquoted into the JSON. For example, uid "42" gives {"UserId":42}.
        // The bitmap is 140 dp square, converted to pixels.
        iv_two_code.setImageBitmap(QRCodeUtil.createQRCodeBitmap("{\"UserId\":"+uid+"}", TheUtils.dip2px(this, 140), TheUtils.dip2px(this, 140)));
    }

    @Override
    protected void setData() {
        nickName = TheUtils.getHuanCun(UserDataActivity.this, "nickName");
        mobile = TheUtils.getHuanCun(UserDataActivity.this, "mobile");
        signature = TheUtils.getHuanCun(UserDataActivity.this, "signature");
        headImgUrl = TheUtils.getHuanCun(UserDataActivity.this, "headImgUrl");
        // An empty cached nickname leaves the text blank so that the hint shows.
        if(TextUtils.isEmpty(nickName)){
            tv_nickName.setHint("请输入昵称");
        }else{
            tv_nickName.setText(nickName);
        }
        tv_mobile.setText(mobile);
        if (TextUtils.isEmpty(signature)) {
            tv_signature.setText("暂无签名");
        } else {
            tv_signature.setText(signature);
        }
        // The Qiniu token request starts here. An avatar upload begun before it returns goes out
        // with an empty token, fails and asks for the token again.
        TheUtils.loadCircleImageView(UserDataActivity.this,headImgUrl,iv_headImgUrl);
        initImagePicker();
        Http_qntoken();
    }

    /**
     * Sets up the shared ImagePicker instance for single selection, so cropping applies. The crop
     * frame is an 800 px square and the saved file is scaled to 400 px.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(400);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(400);//保存文件的高度。单位像素
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.ll_update_pwd:
                startActivity(UpdatePwdActivity.class);
                break;
            case R.id.tv_tuichu:
                DeleteDialog dialog = new DeleteDialog(this, "确定退出登录？");
                dialog.show();
                dialog.setOnLeftBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Only the right button logs out. The left one just closes the dialog.
                dialog.setOnRightBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Http_memLogout();
                    }
                });
                break;
            case R.id.iv_headImgUrl:
                List<String> names = new ArrayList<String>();
                names.add("拍照");
                names.add("相册");
                // Position 0 opens the camera directly and position 1 opens the album. Both return
                // under REQUEST_CODE_SELECT.
                showDialog(new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                Intent intent1 = new Intent(UserDataActivity.this, ImageGridActivity.class);
                                intent1.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                                startActivityForResult(intent1, REQUEST_CODE_SELECT);
                                break;
                            case 1:
                                Intent intent2 = new Intent(UserDataActivity.this, ImageGridActivity.class);
                                startActivityForResult(intent2, REQUEST_CODE_SELECT);
                                break;
                        }
                    }
                }, names);
                break;
            case R.id.tv_nickName:
                intent = new Intent(UserDataActivity.this,CompileActivity.class);
                intent.putExtra("title", "名称编辑");
                // The editor receives the current text, or "" when the view is empty.
                if(TextUtils.isEmpty(tv_nickName.getText().toString())){
                    intent.putExtra("value","");
                }else{
                    intent.putExtra("value",tv_nickName.getText().toString());
                }
                startActivityForResult(intent, REQUEST_CODE_SELECT);
                break;
            case R.id.tv_signature:
                intent = new Intent(UserDataActivity.this,CompileActivity.class);
                intent.putExtra("title", "签名编辑");
                if(TextUtils.isEmpty(tv_signature.getText().toString())){
                    intent.putExtra("value","");
                }else{
                    intent.putExtra("value",tv_signature.getText().toString());
                }
                // The signature uses request code 200, which onActivityResult pairs with result
                // code 200.
                startActivityForResult(intent, 200);
                break;
        }
    }

    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, names);
        // The dialog is skipped while the activity is finishing, but it is returned either way.
        if (!isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A matching code pair with null data or no "name" extra throws here and returns quietly,
        // so the image branches below are skipped too. For example, request 200 with result 200 is
        // handled as a signature edit.
        try {
            if(requestCode==REQUEST_CODE_SELECT&&resultCode==REQUEST_CODE_SELECT){
                Http_editUserInfo("nickName",data.getExtras().getString("name"));
                return;
            }
            if(requestCode==200&&resultCode==200){
                Http_editUserInfo("signature",data.getExtras().getString("name"));
                return;
            }
        } catch (Exception e) {
            return;
        }
        // Only the first picked image is uploaded.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    LogUtils.e("ggg", "======" + images.get(0).path);
                    upImg(images.get(0).path, images.size());
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            // Coming back from the preview only replaces images and starts no upload.
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                }
            }
        }
    }
    /**
     * Fetches the Qiniu upload token. Errors are ignored, so qntoken stays as it was.
     */
    private void Http_qntoken() {
        OkHttpUtils.post().url(TheNote.qntoken)
                .build().execute(new GenericsCallback<Qntoken_bean>() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(Qntoken_bean qntoken_bean, int id) {
                LogUtils.e("ggg", "获取7牛云=======" + qntoken_bean.getCode());
                // Only code 2000 stores a token. Any other reply leaves qntoken empty until an
                // upload fails.
                if (qntoken_bean.getCode() == 2000) {
                    qntoken = qntoken_bean.getData();
                }
            }
        });
    }
    /**
     * Uploads on a new thread, with the object key made from the current time to the millisecond,
     * such as "wsapp_diy20240101120000123".
     */
    public void upImg(final String imagePath, final int imageCount) {
        // The upload runs off the calling thread with a new UploadManager each time. The key is
        // unique to the millisecond, so two uploads within the same millisecond share a key.
        new Thread() {
            private UploadManager uploadManager;//创建上传对象
            private SimpleDateFormat sdf;//用时间给图片重新命名

            @Override
            public void run() {
                // 上传的文件名字是以时间区分的：用时间给图片重新命名
                uploadManager = new UploadManager();
                sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                String key = "wsapp_diy" + sdf.format(new Date());
                //上传凭证
                uploadManager.put(imagePath, key, qntoken,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key,
                                                 ResponseInfo info, JSONObject response) {
                                //response包含hash、key等信息，具体字段取决于上传策略的设置
                                LogUtils.e("ggg", "info.isOK()=======" + info.isOK());
                                // The buffer is emptied before appending, so it holds exactly
                                // QN_IMG_URL plus the key. The new avatar is shown before the
                                // server has stored the URL.
                                if (info.isOK()) {
                                    stringBuffer.setLength(0);
                                    stringBuffer.append(TheNote.QN_IMG_URL + key);
                                    TheUtils.loadCircleImageView(UserDataActivity.this,stringBuffer.toString(),iv_headImgUrl);
                                    Http_editUserInfo("headImgUrl",stringBuffer.toString());
                                } else {
                                    // A failed upload is reported, not retried; a missing token
                                    // is asked for again.
                                    Toast.makeText(UserDataActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                                    if (TextUtils.isEmpty(qntoken)) {
                                        Http_qntoken();
                                    }
                                }
                            }
                        }, null);
            }
        }.start();
    }

    /**
     * Posts one profile field with the token header. On code 2000 it caches the value under the
     * field's name, and for the nickname and signature it also updates their views. The avatar
     * view is already set by upImg. Other codes and errors are only logged.
     */
    private void Http_editUserInfo(final String filedName,final String filedValue) {
          OkHttpUtils.post().url(TheNote.editUserInfo)
                  .addHeader("token", token)
                  .addParams("filedName", filedName)//filedName [headImgUrl 头像]
                  .addParams("filedValue",filedValue)//filedValue 头像上传七牛云返回的地址
                  .build().execute(new GenericsCallback<editUserInfo_bean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("ggg", "=======" + e.getMessage());
            }

            @Override
            public void onResponse(editUserInfo_bean info_bean, int id) {
                LogUtils.e("ggg", "=======" + info_bean);
                if (info_bean.getCode() == 2000) {
                    if(filedName.equals("headImgUrl")){
                        // The avatar cache takes the buffer, which holds filedValue.
                        TheUtils.huanCun(UserDataActivity.this,stringBuffer.toString(),"headImgUrl");
                    }else if(filedName.equals("nickName")){
                        TheUtils.huanCun(UserDataActivity.this,filedValue,"nickName");
                        tv_nickName.setText(filedValue);
                    }else if(filedName.equals("signature")){
                        TheUtils.huanCun(UserDataActivity.this,filedValue,"signature");
                        tv_signature.setText(filedValue);
                    }
                }
            }
        });
    }

    /**
     * On code 2000 it writes "0" under "is_login" and "" under every other cached key. It then
     * opens LoginActivity and finishes MainActivity and this screen. Code 4010 shows the server
     * message, other codes do nothing, and errors are only logged.
     */
    private void Http_memLogout() {
        OkHttpUtils.post().url(TheNote.memTokenLogin)
                .addParams("token", token)
                .build().execute(new GenericsCallback<Token_outbean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("ggg", "=======" + e.getMessage());
            }

            @Override
            public void onResponse(Token_outbean token_outbean, int id) {
                if (token_outbean.getCode() == 2000) {
                    TheUtils.huanCun(UserDataActivity.this, "0", "is_login");
                    TheUtils.huanCun(UserDataActivity.this, "", "userid");
                    TheUtils.huanCun(UserDataActivity.this, "", "headImgUrl");
                    TheUtils.huanCun(UserDataActivity.this, "", "nickName");
                    TheUtils.huanCun(UserDataActivity.this, "", "mobile");
                    TheUtils.huanCun(UserDataActivity.this, "", "signature");
                    TheUtils.huanCun(UserDataActivity.this, "", "token");
                    TheUtils.huanCun(UserDataActivity.this, "", "wallet");
                    startActivity(LoginActivity.class);
                    if(MainActivity.mainActivity!=null){
                        MainActivity.mainActivity.finish();
                    }
                    finish();
                } else if (token_outbean.getCode() == 4010) {
                    Toast.makeText(UserDataActivity.this, token_outbean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
