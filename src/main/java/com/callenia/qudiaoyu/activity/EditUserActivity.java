/*
 * Lets a user edit their profile: the fields of a SpaceItem passed in the intent are shown as
 * rows, each changed through a choice dialog, a date picker or a text-input screen, and then
 * submitted together. Text edits go to InputActivity with a request code and come back through
 * onActivityResult, which writes the returned value into mSpaceModel and redraws the rows. A new
 * avatar comes from the camera or a content picker, is cropped to a square and is kept as a file
 * until submit. The title bar's right button runs postAction, which uploads a pending avatar first
 * and then posts the profile fields; only the profile request ends the loading state and closes
 * the screen.
 */
package com.callenia.qudiaoyu.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Toast;

import com.callenia.framework.asynctask.AsyncListener;
import com.callenia.framework.tools.DEBUG;
import com.callenia.framework.tools.DialogHelper;
import com.callenia.framework.tools.ImageUtils;
import com.callenia.framework.tools.Tools;
import com.callenia.framework.ui.activity.BaseActivity;
import com.callenia.framework.ui.widget.ArrowItemViewWithLabel;
import com.callenia.framework.ui.widget.TitleBar;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.Const;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.UserGlobal;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.api.EditProfileApi;
import com.callenia.qudiaoyu.api.UploadAvatarApi;
import com.callenia.qudiaoyu.model.BasePostModel;
import com.callenia.qudiaoyu.model.UploadAvatarModel;
import com.callenia.qudiaoyu.model.submodel.SpaceItem;
import com.callenia.qudiaoyu.window.AvatarClickMenu;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;

/**
 * mSpaceModel is the single working copy that every editor writes to and that postUserInfo reads.
 * It can be null when no extra was passed, so most editors create an empty SpaceItem on the first
 * change.
 */
public class EditUserActivity extends BaseActivity implements OnClickListener {

    /**
     * Intent extra key under which callers pass the SpaceItem to edit; onCreate reads it back with
     * getSerializableExtra.
     */
    public final static String DATA_TYPE_SPACE = "spaceitem";

    private TitleBar mTitleBar;

    private ImageView mAvatarImageView;

    private ArrowItemViewWithLabel mNickNameTextView;

    private ArrowItemViewWithLabel mAccountTextView;
    
    private ArrowItemViewWithLabel mMobileTextView;

    private ArrowItemViewWithLabel mSexTextView;

    private ArrowItemViewWithLabel mAgeTextView;

    private ArrowItemViewWithLabel mFishingAgeTextView;

    private ArrowItemViewWithLabel mLocationTextView;

    private ArrowItemViewWithLabel mFishingSkillTextView;

    private ArrowItemViewWithLabel mSignTextView;

    private ArrowItemViewWithLabel mIntroductionTextView;

    private ArrowItemViewWithLabel mVerifyTextView;

    private AvatarClickMenu mAvatarClickMenu;

    private SpaceItem mSpaceModel;

    /**
     * Request codes for startActivityForResult. Codes 0 to 2 drive the avatar flow;
     * onActivityResult handles every other code as a text edit that returns a "value" extra.
     */
    private final int REQUEST_PIC_LOCAL = 0;

    private final int REQUEST_PIC_CAMERA = 1;

    private final int CROP_SMALL_PIC = 2;

    private final int REQUEST_EDIT_MOBILE = 3;

    private final int REQUEST_EDIT_REALNAME = 4;

    private final int REQUEST_EDIT_SEX = 5;

    private final int REQUEST_EDIT_AGE = 6;

    private final int REQUEST_EDIT_FISHINGAGE = 7;

    private final int REQUEST_EDIT_LOCATION = 8;

    private final int REQUEST_EDIT_FISHINGMETHOD = 9;

    private final int REQUEST_EDIT_SIGN = 10;

    private final int REQUEST_EDIT_BIO = 11;

    /**
     * Place names offered by the location dialog. The tapped index selects the string stored in
     * field3, so the order here is the order the user sees.
     */
    private String[] mProvinces = {
            "北京", "上海", "天津", "重庆", "香港",
            "澳门", "辽宁", "吉林", "黑龙江", "河北",
            "山西", "陕西", "甘肃", "青海", "山东",
            "安徽", "江苏", "浙江", "河南", "湖北",
            "湖南", "江西", "台湾", "福建", "云南",
            "海南", "四川", "贵州", "广东", "内蒙古",
            "新疆", "广西", "西藏", "宁夏"
        };

    /**
     * Avatar bitmap written to a file by makeAvatarFile after a crop; while it is non-null,
     * postAction uploads it before the profile fields.
     */
    private File avatarFile = null;
    
    /**
     * Shared image loader whose memory cache is cleared after an avatar upload, so images held in
     * that cache are not reused.
     */
    protected ImageLoader mImageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user);

        mTitleBar = (TitleBar)findViewById(R.id.title_bar);

        mAvatarImageView = (ImageView)findViewById(R.id.img_avatar);
        mNickNameTextView = (ArrowItemViewWithLabel)findViewById(R.id.tv_nickname);
        mAccountTextView = (ArrowItemViewWithLabel)findViewById(R.id.tv_account);
        mMobileTextView = (ArrowItemViewWithLabel)findViewById(R.id.tv_mobile);
        mSexTextView = (ArrowItemViewWithLabel)findViewById(R.id.tv_sex);
        mAgeTextView = (ArrowItemViewWithLabel)findViewById(R.id.tv_age);
        mFishingAgeTextView = (ArrowItemViewWithLabel)findViewById(R.id.tv_fishing_age);
        mLocationTextView = (ArrowItemViewWithLabel)findViewById(R.id.tv_location);
        mFishingSkillTextView = (ArrowItemViewWithLabel)findViewById(R.id.tv_fishing_skill);
        mSignTextView = (ArrowItemViewWithLabel)findViewById(R.id.tv_sign);
        mIntroductionTextView = (ArrowItemViewWithLabel)findViewById(R.id.tv_introduction);
        mVerifyTextView = (ArrowItemViewWithLabel)findViewById(R.id.tv_verify);

        // Both menu entries dismiss the menu before starting their picker.
        mAvatarClickMenu = new AvatarClickMenu(this);
        mAvatarClickMenu.setCameraClick(mCameraClick);
        mAvatarClickMenu.setLocalClick(mLocalClick);

        mAvatarImageView.setOnClickListener(this);
        mNickNameTextView.setOnClickListener(this);
        mAccountTextView.setOnClickListener(this);
        mMobileTextView.setOnClickListener(this);
        mSexTextView.setOnClickListener(this);
        mAgeTextView.setOnClickListener(this);
        mFishingAgeTextView.setOnClickListener(this);
        mLocationTextView.setOnClickListener(this);
        mFishingSkillTextView.setOnClickListener(this);
        mSignTextView.setOnClickListener(this);
        mIntroductionTextView.setOnClickListener(this);
        
        // The right title button submits all edits; the left one uses the back listener from
        // BaseActivity.
        mTitleBar.setRightClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                postAction();
            }
        });
        mTitleBar.setLeftClickListener(mOnBackClickListener);
        
        // Null when the caller put no SpaceItem extra; refreshView and the editors check for that.
        mSpaceModel = (SpaceItem)getIntent().getSerializableExtra(DATA_TYPE_SPACE);
    }

    @Override
    protected void onLoadData() {
        // Rows are filled only when a model was passed; otherwise they keep their layout defaults.
        if (mSpaceModel != null)
            refreshView();
    }

    @Override
    protected void onLoadCancelled() {

    }

    /**
     * Copies each model field into its row: field1 to fishing age, field3 to location, field2 to
     * fishing skill, field4 to verification. The birthday row joins year, month and day with their
     * suffix characters, so 1990, 3 and 5 show as 1990年3月5日.
     */
    private void refreshView() {
        if (mSpaceModel != null) {
            mAccountTextView.setText("账号：" + mSpaceModel.getUsername());
            mMobileTextView.setText("手机：" + mSpaceModel.getMobile());
            mNickNameTextView.setText(mSpaceModel.getRealname());
            mSexTextView.setText(UserGlobal.getGender(mSpaceModel.getGender()));
            mAgeTextView.setText(mSpaceModel.getBirthyear() + "年" + mSpaceModel.getBirthmonth() + "月" + mSpaceModel.getBirthday() + "日");
            mFishingAgeTextView.setText(mSpaceModel.getField1());
            mLocationTextView.setText(mSpaceModel.getField3());
            mFishingSkillTextView.setText(mSpaceModel.getField2());
            mSignTextView.setText(mSpaceModel.getSightml());
            mIntroductionTextView.setText(mSpaceModel.getBio());
            mVerifyTextView.setText(mSpaceModel.getField4());
        }
    }
    
    @Override
    protected void saveTemp() {
        
    }

    
    @Override
    protected void onDestroy() {
        // MainActivity is started whenever this screen is destroyed, including after finish() on a
        // successful submit.
        gotoMainActivity();
        super.onDestroy();
    }

    private void gotoMainActivity() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
    }
    
    private void loadData() {

    }

    /**
     * Routes each registered view by id to its editor; ids not listed fall through to default and
     * do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.img_avatar:
            onAvatarClick();
            break;

        case R.id.tv_account:
            onAccountClick();

            break;

        case R.id.tv_mobile:
            onMobileClick();

            break;

        case R.id.tv_nickname:
            onNickNameClick();

            break;

        case R.id.tv_sex:
            onSexClick();

            break;

        case R.id.tv_age:
            onAgeClick();

            break;

        case R.id.tv_fishing_age:
            onFishingAgeClick();

            break;

        case R.id.tv_location:
            onLocationClick();

            break;

        case R.id.tv_fishing_skill:
            onFishingMethodClick();

            break;

        case R.id.tv_sign:
            onSignClick();

            break;

        case R.id.tv_introduction:
            onIntroductionClick();

            break;

        default:
            break;
        }
    }

    private void onAvatarClick() {
        // The popup menu is anchored to the root layout of this screen.
        mAvatarClickMenu.show(findViewById(R.id.layout_edit_user));
    }

    /**
     * Real-name edit: the current value is prefilled when a model exists, and the result returns
     * under REQUEST_EDIT_REALNAME.
     */
    private void onNickNameClick() {
        Intent intent = new Intent();
        intent.setClass(this, InputActivity.class);
        intent.putExtra("datatype", InputActivity.INPUT_TYPE_NORMAL);
        intent.putExtra("title", "真实姓名");
        if (mSpaceModel != null)
            intent.putExtra("value", mSpaceModel.getRealname());
        startActivityForResult(intent, REQUEST_EDIT_REALNAME);
    }

    private void onAccountClick() {
    }

    /**
     * The mobile number uses numeric input; its format is checked only when the result comes back.
     */
    private void onMobileClick() {
        Intent intent = new Intent();
        intent.setClass(this, InputActivity.class);
        intent.putExtra("datatype", InputActivity.INPUT_TYPE_NUMBER);
        intent.putExtra("title", "手机");
        if (mSpaceModel != null)
            intent.putExtra("value", mSpaceModel.getMobile());
        startActivityForResult(intent, REQUEST_EDIT_MOBILE);
    }

    /**
     * The tapped index becomes the gender string: the first, second and third entries store "0",
     * "1" and "2", which UserGlobal.getGender turns back into display text.
     */
    private void onSexClick() {
        String[] mItems = {"保密", "男", "女"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择性别");
        builder.setItems(mItems, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mSpaceModel == null)
                    mSpaceModel = new SpaceItem();
                mSpaceModel.setGender("" + which);
                mSexTextView.setText(UserGlobal.getGender(mSpaceModel.getGender()));
            }
        });
        builder.create().show();
    }

    private void onAgeClick() {
        // The picker opens only when a model exists, because its initial date is read from it.
        // DatePicker months start at 0, so the stored month is lowered by one going in and raised
        // by one coming out: a stored 3 opens as index 2, and picking index 2 stores 3 again.
        if (mSpaceModel != null)
            DialogHelper.getInstance().showDatePickerDialog(mActivity, "选择生日",
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                int dayOfMonth) {
                            mSpaceModel.setBirthyear(year);
                            mSpaceModel.setBirthmonth(monthOfYear + 1);
                            mSpaceModel.setBirthday(dayOfMonth);
                            // refreshView redraws every row, not just the birthday row.
                            refreshView();
                        }
                    }, mSpaceModel.getBirthyear(), mSpaceModel.getBirthmonth() - 1,
                    mSpaceModel.getBirthday());
    }

    /**
     * Fishing age uses numeric input and is stored in field1.
     */
    private void onFishingAgeClick() {
        Intent intent = new Intent();
        intent.setClass(this, InputActivity.class);
        intent.putExtra("datatype", InputActivity.INPUT_TYPE_NUMBER);
        intent.putExtra("title", "钓龄");
        if (mSpaceModel != null)
            intent.putExtra("value", mSpaceModel.getField1());
        startActivityForResult(intent, REQUEST_EDIT_FISHINGAGE);
    }

    private void onLocationClick() {
        // Creates the model on first use, stores the chosen place name in field3 and updates only
        // the location row.
        DialogHelper.getInstance().showAlertDialog(mActivity, "请选择居住地", mProvinces, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mSpaceModel == null)
                    mSpaceModel = new SpaceItem();
                mSpaceModel.setField3(mProvinces[which]);
                mLocationTextView.setText(mSpaceModel.getField3());
            }
        });
    }

    /**
     * The favourite fishing method is free text stored in field2.
     */
    private void onFishingMethodClick() {
        Intent intent = new Intent();
        intent.setClass(this, InputActivity.class);
        intent.putExtra("datatype", InputActivity.INPUT_TYPE_NORMAL);
        intent.putExtra("title", "喜爱钓法");
        if (mSpaceModel != null)
            intent.putExtra("value", mSpaceModel.getField2());
        startActivityForResult(intent, REQUEST_EDIT_FISHINGMETHOD);
    }

    /**
     * The signature is free text stored through setSightml.
     */
    private void onSignClick() {
        Intent intent = new Intent();
        intent.setClass(this, InputActivity.class);
        intent.putExtra("datatype", InputActivity.INPUT_TYPE_NORMAL);
        intent.putExtra("title", "签名");
        if (mSpaceModel != null)
            intent.putExtra("value", mSpaceModel.getSightml());
        startActivityForResult(intent, REQUEST_EDIT_SIGN);
    }

    /**
     * The introduction is free text stored through setBio.
     */
    private void onIntroductionClick() {
        Intent intent = new Intent();
        intent.setClass(this, InputActivity.class);
        intent.putExtra("datatype", InputActivity.INPUT_TYPE_NORMAL);
        intent.putExtra("title", "介绍");
        if (mSpaceModel != null)
            intent.putExtra("value", mSpaceModel.getBio());
        startActivityForResult(intent, REQUEST_EDIT_BIO);
    }

    /**
     * Camera entry of the avatar menu; closes the menu and starts a capture into a new file.
     */
    View.OnClickListener mCameraClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mAvatarClickMenu.dismiss();
            cropAvatarFromCamera();
        }
    };

    /**
     * Gallery entry of the avatar menu; closes the menu and starts the cropping content picker.
     */
    View.OnClickListener mLocalClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mAvatarClickMenu.dismiss();
            cropAvatarFromLocal();
        }
    };

    private void cropAvatarFromLocal() {
        // Asks a content picker to crop to a square of Const.UPLOAD_AVATAR_SIZE on each side and
        // to return the bitmap inline in the "data" extra; the result arrives under
        // REQUEST_PIC_LOCAL.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", Const.UPLOAD_AVATAR_SIZE);
        intent.putExtra("outputY", Const.UPLOAD_AVATAR_SIZE);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_PIC_LOCAL);
    }

    /**
     * Set by cropAvatarFromCamera and read when the camera returns, because a capture with
     * EXTRA_OUTPUT writes to this file instead of returning the image.
     */
    private Uri outputFileUri = null;

    private void cropAvatarFromCamera() {
        // Without mounted external storage there is no place to write the photo, so only a toast
        // is shown.
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            File savedir = new File(
                    Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                            + Const.CameraFileDir);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }

            // File names are a fixed prefix plus the current milliseconds plus .jpg, so each
            // capture gets its own file.
            String timeStamp = "yubo" + System.currentTimeMillis();
            String fileName = timeStamp + ".jpg";
            File out = new File(savedir, fileName);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            outputFileUri = Uri.fromFile(out);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            startActivityForResult(intent, REQUEST_PIC_CAMERA);

        } else {
            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG)
                    .show();
        }
    }

    public void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
        // Sends an image URI to the system crop action with the same square, inline-bitmap extras
        // as the picker path; callers pass CROP_SMALL_PIC, so the bitmap lands in the crop branch
        // of onActivityResult.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results change nothing. Avatar codes yield a bitmap that is shown
        // and saved into avatarFile; any other code is a text edit whose value goes into the
        // matching model field before a full redraw.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PIC_LOCAL) {
                if (data != null) {
                    // With return-data set, the cropped image arrives as a Bitmap parcelable
                    // rather than as a file. A picker that returns only the picture's URI has it
                    // cropped as a camera shot is.
                    Bitmap photo = data.getParcelableExtra("data");
                    // Without an inline bitmap, the picker's content URI is sent to the crop
                    // action, and the result returns under CROP_SMALL_PIC.
                    if (photo == null) {
                        cropImageUri(data.getData(), Const.UPLOAD_AVATAR_SIZE, Const.UPLOAD_AVATAR_SIZE, CROP_SMALL_PIC);
                        return;
                    }
                    DEBUG.i("w:" + photo.getWidth() + "  h:" + photo.getHeight());
                    mAvatarImageView.setImageBitmap(photo);
                    makeAvatarFile(photo);
                }
            } else if (requestCode == CROP_SMALL_PIC) {
                // A crop that returns no bitmap leaves the current avatar and avatarFile
                // unchanged.
                if (data != null && data.getParcelableExtra("data") != null) {

                    Bitmap photo = data.getParcelableExtra("data");
                    DEBUG.i("w:" + photo.getWidth() + "  h:" + photo.getHeight());
                    mAvatarImageView.setImageBitmap(photo);
                    makeAvatarFile(photo);
                }
            } else if (requestCode == REQUEST_PIC_CAMERA) {
                // The capture result has no image data, so the file URI kept in outputFileUri is
                // cropped instead.
                cropImageUri(outputFileUri, Const.UPLOAD_AVATAR_SIZE, Const.UPLOAD_AVATAR_SIZE, CROP_SMALL_PIC);
            } else {
                // The model is created on the first edit when none was passed.
                if (mSpaceModel == null)
                    mSpaceModel = new SpaceItem();
                String value = data.getStringExtra("value");
                switch (requestCode) {
                case REQUEST_EDIT_MOBILE:
                    mSpaceModel.setMobile(value);
                    // An invalid number is still stored and shown, with only a toast as warning;
                    // postUserInfo later leaves it out of the request.
                    if (!UserGlobal.checkMobile(value))
                        Tools.showToast(mActivity, "手机号格式不对");
                    break;

                case REQUEST_EDIT_REALNAME:
                    mSpaceModel.setRealname(value);
                    break;

                case REQUEST_EDIT_FISHINGAGE:
                    mSpaceModel.setField1(value);
                    break;

                case REQUEST_EDIT_FISHINGMETHOD:
                    mSpaceModel.setField2(value);
                    break;

                case REQUEST_EDIT_SIGN:
                    mSpaceModel.setSightml(value);
                    break;

                case REQUEST_EDIT_BIO:
                    mSpaceModel.setBio(value);
                    break;

                default:
                    break;
                }
                refreshView();
            }

        }
    }

    /**
     * Stores the bitmap as a file through ImageUtils.bitmap2File; a null bitmap leaves any earlier
     * avatarFile in place.
     */
    private void makeAvatarFile(Bitmap bitmap) {
        if (bitmap != null)
            avatarFile = ImageUtils.bitmap2File(this, bitmap);
    }

    /**
     * Loading is shown here and dismissed only by the profile listener, so with an avatar it spans
     * both requests in sequence.
     */
    private void postAction() {
        showLoading();
        if (avatarFile != null) 
            uploadAvatar();
        else 
            postUserInfo();
    }
    
    UploadAvatarApi mUploadAvatarApi;
    /**
     * Both outcomes go on to postUserInfo, so a failed avatar upload does not stop the profile
     * fields from being submitted.
     */
    AsyncListener<UploadAvatarModel> mUploadAvatarListener = new AsyncListener<UploadAvatarModel>() {

        @Override
        public void onSucceed(UploadAvatarModel result, boolean isCache) {
            Tools.showToast(mActivity, "修改头像成功");
            mImageLoader.clearMemoryCache();
            postUserInfo();
        }

        @Override
        public void onFailed(String error, boolean isCache) {
            Tools.showToast(mActivity, "修改头像失败" + error);
            postUserInfo();
        }
    };

    /**
     * The API object is created on first use and reused; the avatar file is sent under the key
     * Filedata with no other parameters.
     */
    private void uploadAvatar() {
        if (mUploadAvatarApi == null)
            mUploadAvatarApi = ApiFactory.getInstance().getUploadAvatarApi();
        HashMap<String, Object> fileParams = new HashMap<String, Object>();
        fileParams.put("Filedata", avatarFile);
        mUploadAvatarApi.asyncRequest(null, null, fileParams, mUploadAvatarListener);
    }

    EditProfileApi mEditProfileApi;
    /**
     * Success ends loading, returns RESULT_OK and finishes, which also runs onDestroy; failure
     * ends loading and keeps the screen open with its edits.
     */
    AsyncListener<BasePostModel> mEditProfileListener = new AsyncListener<BasePostModel>() {

        @Override
        public void onSucceed(BasePostModel result, boolean isCache) {
            dismissLoading();
            Tools.showToast(mActivity, "编辑资料成功");
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onFailed(String error, boolean isCache) {
            dismissLoading();
            Tools.showToast(mActivity, "编辑资料失败");
        }
    };

    /**
     * formhash and profilesubmit are sent on every submit, and when no model exists they are the
     * only fields. The mobile number is added only when it passes checkMobile; all other model
     * fields are sent as they are, including birth values set through the date picker.
     */
    private void postUserInfo() {
        if (mEditProfileApi == null)
            mEditProfileApi = ApiFactory.getInstance().getEditProfileApi();
        HashMap<String, Object> postParams = new HashMap<String, Object>();
        postParams.put("formhash", ApiGlobal.FORM_HASH);
        postParams.put("profilesubmit", "true");
        if (mSpaceModel != null) {
            if (UserGlobal.checkMobile(mSpaceModel.getMobile()))
                postParams.put("mobile", mSpaceModel.getMobile());
            postParams.put("realname", mSpaceModel.getRealname());
            postParams.put("gender", mSpaceModel.getGender());
            postParams.put("birthyear", mSpaceModel.getBirthyear());
            postParams.put("birthmonth", mSpaceModel.getBirthmonth());
            postParams.put("birthday", mSpaceModel.getBirthday());
            postParams.put("field1", mSpaceModel.getField1());
            postParams.put("field3", mSpaceModel.getField3());
            postParams.put("field2", mSpaceModel.getField2());
            postParams.put("sightml", mSpaceModel.getSightml());
            postParams.put("bio", mSpaceModel.getBio());
        }
        mEditProfileApi.asyncRequest(null, postParams, mEditProfileListener);
    }
}
