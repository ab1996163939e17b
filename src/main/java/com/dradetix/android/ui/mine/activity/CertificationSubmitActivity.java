/*
 * Collects and submits a company certification form: company type, industry, region, address,
 * contact data, waste capacities, three yes/no choices and three groups of document images.
 * initView wires the pickers, radio groups and three four-column image grids, and initData loads
 * the existing company record to prefill the form. A picked photo is rotated, saved and uploaded,
 * and the server path that comes back goes into the list chosen by uploadTarget. The submit button
 * runs validateInput, then geocodeAddress, and only a geocoding hit calls submitCertification.
 * That method reads the coordinates stored in latLonPoint and posts the request.
 */
package com.dradetix.android.ui.mine.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dradetix.android.R;
import com.dradetix.android.api.CommonModel;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.UserManagementService;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.glide.GlideHelper;
import com.dradetix.android.app.util.AccessUtils;
import com.dradetix.android.app.util.IndustrySelector;
import com.dradetix.android.app.util.NumberUtils;
import com.dradetix.android.app.util.RegionPicker;
import com.dradetix.android.app.util.SpanUtils;
import com.dradetix.android.entity.CertificationRegionEntity;
import com.dradetix.android.entity.CompanyInfoEntity;
import com.dradetix.android.entity.IndustryParentEntity;
import com.dradetix.android.entity.YsqyEnumsEntity;
import com.dradetix.android.entity.request.CertificationRequest;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.ui.widget.dialog.PhotoChooseDialog;
import com.dradetix.android.ui.widget.view.DrawableTextView;
import com.dradetix.baseproject.base.BaseTitleActivity;
import com.dradetix.baseproject.util.BitmapUtils;
import com.dradetix.baseproject.util.FileUtils;
import com.dradetix.baseproject.util.ImagePicker;
import com.dradetix.baseproject.util.ToastUtils;
import com.dradetix.baseproject.widget.decoration.GridInsetDecoration;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 提交认证申请
 */
public class CertificationSubmitActivity extends BaseTitleActivity implements GeocodeSearch.OnGeocodeSearchListener {

    @BindView(R.id.ll_company_type)
    LinearLayout llCompanyType;
    @BindView(R.id.tv_company_type)
    TextView tvCompanyType;
    @BindView(R.id.rl_produce_waste)
    RelativeLayout rlProduceWaste;
    @BindView(R.id.et_company_name)
    EditText etCompanyName;
    @BindView(R.id.et_company_person)
    EditText etCompanyPerson;
    @BindView(R.id.ll_industry_type)
    LinearLayout llIndustryType;
    @BindView(R.id.tv_industry_type)
    TextView tvIndustryType;
    @BindView(R.id.ll_industry_type_son)
    LinearLayout llIndustryTypeSon;
    @BindView(R.id.tv_industry_type_son)
    TextView tvIndustryTypeSon;
    @BindView(R.id.ll_company_province)
    LinearLayout llCompanyProvince;
    @BindView(R.id.tv_company_province)
    TextView tvCompanyProvince;
    @BindView(R.id.ll_company_city)
    LinearLayout llCompanyCity;
    @BindView(R.id.tv_company_city)
    TextView tvCompanyCity;
    @BindView(R.id.ll_company_area)
    LinearLayout llCompanyArea;
    @BindView(R.id.tv_company_area)
    TextView tvCompanyArea;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_postcode)
    EditText etPostCode;
    @BindView(R.id.et_credit_code)
    EditText etCreditCode;
    @BindView(R.id.et_contacts)
    EditText etContacts;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.ll_waste_business)
    LinearLayout llWasteBusiness;
    @BindView(R.id.tv_waste_business)
    TextView tvWasteBusiness;
    @BindView(R.id.et_produce_waste)
    EditText etProduceWaste;
    @BindView(R.id.et_disposal_waste)
    EditText etDisposalWaste;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.gb_have_waste)
    RadioGroup gbHaveWaste;
    @BindView(R.id.gb_is_self)
    RadioGroup gbIsSelf;
    @BindView(R.id.tv_download)
    DrawableTextView tvDownload;
    @BindView(R.id.recyclerView_entrust)
    RecyclerView recyclerViewEntrust;
    @BindView(R.id.tv_tips_entrust)
    TextView tvTipsEntrust;
    @BindView(R.id.recyclerView_other)
    RecyclerView recyclerViewOther;
    @BindView(R.id.tv_tips_other)
    TextView tvTipsOther;
    @BindView(R.id.rl_disposal_waste)
    RelativeLayout rlDisposalWaste;
    @BindView(R.id.rl_collect_waste)
    RelativeLayout rlCollectWaste;
    @BindView(R.id.tv_produce_waste)
    TextView tvProduceWaste;
    @BindView(R.id.tv_disposal_waste)
    TextView tvDisposalWaste;
    @BindView(R.id.tv_collect_waste)
    TextView tvCollectWaste;
    @BindView(R.id.et_collect_waste)
    EditText etCollectWaste;
    @BindView(R.id.et_LatLng)
    TextView etLatLng;
    @BindView(R.id.ll_company_address)
    LinearLayout llCompanyAddress;
    /**
     * Picker for company type, industry, industry subcategory and main business; each chosen entry
     * comes back through the setter callbacks registered in initView, which store the display text
     * and an id or enum name in the matching view.
     */
    private IndustrySelector enumPicker;
    /**
     * Picker for province, city and county; its selections arrive through setCompanyProvince,
     * setCompanyCity and setCompanyArea.
     */
    private RegionPicker regionPicker;
    /**
     * Each adapter is built by createImageAdapter over the list object of the same group below, so
     * changes made to that list appear once notifyDataSetChanged is called.
     */
    private CommonAdapter businessLicenseAdapter;
    private CommonAdapter authorizationAdapter;
    private CommonAdapter otherCertificateAdapter;
    /**
     * Each list holds server image paths plus the literal "add" as a placeholder tile that opens
     * the photo dialog. A size of 1 means only the placeholder is left, and both validators treat
     * that as no image chosen.
     */
    private List<String> businessLicenseImgs = new ArrayList<>();
    private List<String> authorizationImgs = new ArrayList<>();
    private List<String> otherCertificateImgs = new ArrayList<>();
    /**
     * Holds the most recently shown photo dialog so the image callbacks can close it.
     */
    private PhotoChooseDialog photoDialog = null;
    /**
     * Selects which list the next upload result goes into: 1 is the business license, 2 the
     * authorization letter and 3 the other certificates. It is set when a placeholder tile is
     * tapped and read in uploadImage.
     */
    private int uploadTarget;
    /**
     * Replaced on every camera or gallery launch, so only the latest picker receives the forwarded
     * activity and permission results.
     */
    ImagePicker photoPicker;

    /**
     * Company record loaded in initData; it is only used to prefill the form.
     */
    CompanyInfoEntity companyInfo;
    /**
     * "Y" or "N" from the matching radio group listener, and null until a button is checked. The
     * same holds for isSelfUse and isSelfHandle, and the validators reject a null or empty value.
     */
    private String isSolidWaste;
    private String isSelfUse;//是否自行利用
    @BindView(R.id.gb_cz_is_self)
    RadioGroup gbCzIsSelf;
    private String isSelfHandle;//是否自行处置
    /**
     * Set in onGeocodeSearched right before submitCertification is called, and read there for the
     * request coordinates.
     */
    private LatLonPoint latLonPoint;
    private GeocodeSearch geocodeSearch;
    /**
     * Created on the first geocode and then reused, with its location name and city overwritten
     * each time.
     */
    private GeocodeQuery geocodeQuery;
    @BindView(R.id.rb_have_waste)
    RadioButton rbHaveWaste;
    @BindView(R.id.rb_no_have_waste)
    RadioButton rbNoHaveWaste;
    @BindView(R.id.rb_is_self)
    RadioButton rbIsSelf;
    @BindView(R.id.rb_no_is_self)
    RadioButton rbNoIsSelf;
    @BindView(R.id.rb_cz_is_self)
    RadioButton rbCzIsSelf;
    @BindView(R.id.rb_cz_no_is_self)
    RadioButton rbCzNoIsSelf;

    /**
     * Opens this screen through the shared start helper, with no extras.
     */
    public static void start() {
        ToastUtils.startActivity(CertificationSubmitActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills every BindView field; those fields stay null until this call.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_certification_submit;
    }

    @Override
    protected void initView() {
        // Each tip keeps its label in the default style and shows the rest smaller and gray, with
        // the size limit in red.
        SpannableString span = new SpannableString("营业执照副本：支持扩展名jpg、png格式，2M以内。");
        // Gray starts at index 7, right after the seven-character label 营业执照副本：, and runs to the
        // end.
        SpanUtils.setForegroundColor(span, 7, span.length(), getResources().getColor(R.color.text_color_gray));
        // Indices 22 to 24 cover "2M": the seven label characters plus the fifteen characters of
        // 支持扩展名jpg、png格式， put "2" at index 22.
        SpanUtils.setForegroundColor(span, 22, 24, getResources().getColor(R.color.text_color_red));
        // The 9sp size applies to the same range as the gray, so the label keeps its layout size.
        SpanUtils.setAbsoluteSize(span, 7, span.length(), ToastUtils.spToPx(this, 9));
        tvTips.setText(span);
        // The label 委托授权书： has six characters, so every offset is one lower than in the first tip
        // and "2M" sits at 21 to 23.
        SpannableString span1 = new SpannableString("委托授权书：支持扩展名jpg、png格式，2M以内。");
        SpanUtils.setForegroundColor(span1, 6, span1.length(), getResources().getColor(R.color.text_color_gray));
        SpanUtils.setForegroundColor(span1, 21, 23, getResources().getColor(R.color.text_color_red));
        SpanUtils.setAbsoluteSize(span1, 6, span1.length(), ToastUtils.spToPx(this, 9));
        tvTipsEntrust.setText(span1);
        // The label 其他证件： has five characters, so "2M" sits at 20 to 22.
        SpannableString span2 = new SpannableString("其他证件：支持扩展名jpg、png格式，2M以内。");
        SpanUtils.setForegroundColor(span2, 5, span2.length(), getResources().getColor(R.color.text_color_gray));
        SpanUtils.setForegroundColor(span2, 20, 22, getResources().getColor(R.color.text_color_red));
        SpanUtils.setAbsoluteSize(span2, 5, span2.length(), ToastUtils.spToPx(this, 9));
        tvTipsOther.setText(span2);
        enumPicker = new IndustrySelector(this);
        // The industry, subcategory, company type and business callbacks each copy the picked
        // entry into its TextView text and tag.
        enumPicker.setIndustryListener(entity -> setIndustry(entity));
        enumPicker.setSonListener(entity -> setIndustrySon(entity));
        enumPicker.setCompanyListener(entity -> setCompanyType(entity));
        enumPicker.setBusinessListener(entity -> setWasteBusiness(entity));
        regionPicker = new RegionPicker(this);
        // Picking a province or city clears the levels below it, so the form never keeps a city
        // from a different province.
        regionPicker.setProvinceListener(entity -> setCompanyProvince(entity));
        regionPicker.setCityListener(entity -> setCompanyCity(entity));
        regionPicker.setAreaListener(entity -> setCompanyArea(entity));
        // All three image grids use four columns with an 8dp inset between cells.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerViewEntrust.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerViewOther.setLayoutManager(new GridLayoutManager(this, 4));
        int space = ToastUtils.dpToPx(this, 8);
        recyclerView.addItemDecoration(new GridInsetDecoration(4, space, false));
        recyclerViewEntrust.addItemDecoration(new GridInsetDecoration(4, space, false));
        recyclerViewOther.addItemDecoration(new GridInsetDecoration(4, space, false));
        // Seeding the placeholder before the adapter is built makes the grid start with one add
        // tile.
        businessLicenseImgs.add("add");
        businessLicenseAdapter = createImageAdapter(businessLicenseImgs);
        businessLicenseAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Only the placeholder tile reacts to a tap. Taps on uploaded images do nothing,
                // and images are removed through the delete icon wired in createImageAdapter.
                String url = businessLicenseImgs.get(position);
                if (url.equals("add")) {
                    // Records the target before the dialog opens, because the upload result
                    // arrives much later and uses this value to pick the list.
                    uploadTarget = 1;
                    showPhotoDialog();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(businessLicenseAdapter);

        // The authorization letter grid works the same way, with upload target 2.
        authorizationImgs.add("add");
        authorizationAdapter = createImageAdapter(authorizationImgs);
        authorizationAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                String url = authorizationImgs.get(position);
                if (url.equals("add")) {
                    uploadTarget = 2;
                    showPhotoDialog();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerViewEntrust.setAdapter(authorizationAdapter);

        // The other-certificates grid uses target 3. Its upload handling appends new images
        // instead of replacing the first one.
        otherCertificateImgs.add("add");
        otherCertificateAdapter = createImageAdapter(otherCertificateImgs);
        otherCertificateAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                String url = otherCertificateImgs.get(position);
                if (url.equals("add")) {
                    uploadTarget = 3;
                    showPhotoDialog();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerViewOther.setAdapter(otherCertificateAdapter);
        // These listeners also fire when fillCompanyInfo calls check on the groups, and that is
        // how prefilled answers reach the string fields.
        gbHaveWaste.setOnCheckedChangeListener((group, checkedId) -> onHaveWasteChanged(group, checkedId));
        gbIsSelf.setOnCheckedChangeListener((group, checkedId) -> onSelfUseChanged(group, checkedId));
        gbCzIsSelf.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the "yes" button gives "N".
                isSelfHandle = checkedId == R.id.rb_cz_is_self ? "Y" : "N";
            }
        });
    }

    @Override
    protected void initData() {
        // Fetches the stored company record. The loading indicator is shown on subscribe and
        // hidden in doFinally, which runs after both success and error.
        InstanceCache.getInstance(UserManagementService.class).fetchCompanyInfo()
                .doOnSubscribe(disposable -> showLoadProgress(disposable))
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse<CompanyInfoEntity>>(this) {
                    @Override
                    protected void onSuccess(BaseResponse<CompanyInfoEntity> response) {
                        companyInfo = response.getData();
                        // With no data the form stays empty and each image list keeps only its
                        // placeholder.
                        if (companyInfo != null) {
                            fillCompanyInfo();
                        }
                    }
                });
    }

    @Override
    public String getTitleText() {
        return "企业认证";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results come back to the Activity, so they must be passed on to the picker that started
        // the camera or gallery; before any launch there is no picker and nothing is forwarded.
        if (photoPicker != null)
            photoPicker.onActivityResult(requestCode, resultCode, data);
    }

    private void openCamera() {
        // A fresh picker per launch means an earlier picker's callback never sees later results.
        photoPicker = new ImagePicker(this);
        photoPicker.openCamera();
        // The callback is attached after the launch; the result only arrives later through the
        // onActivityResult forwarding above.
        photoPicker.setCallback(new ImagePicker.ResultCallback() {

            @Override
            public void onImagePicked(boolean fromCamera, File photoFile, Uri photoUri) {
                // The chooser dialog is closed first, so it is gone even if decoding or saving
                // fails.
                dismissPhotoDialog();
                try {
                    // Decodes the picked image, reads its stored rotation, rotates it upright and
                    // writes it to the picker's base folder under the original file name.
                    Bitmap bitmap = BitmapUtils.decodeBitmap(CertificationSubmitActivity.this, photoUri);
                    int degree = BitmapUtils.readDegree(photoFile.getAbsolutePath());
                    File file = FileUtils.saveBitmapToFile(BitmapUtils.rotateBitmap(degree, bitmap), ImagePicker.getBasePath(), photoFile.getName());
                    // The decoded bitmap is recycled only after it has been rotated and saved,
                    // since the rotated copy is built from it.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    // A null file means nothing was saved, so no upload starts and the placeholder
                    // stays in place.
                    if (file != null) {
                        uploadImage(file);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPermissionResult(int requestCode, List<String> permissions) {
            }

        });
    }

    private void openAlbum() {
        // Runs the same decode, rotate, save and upload pipeline as openCamera, starting from the
        // gallery instead of the camera.
        photoPicker = new ImagePicker(this);
        photoPicker.openGallery();
        photoPicker.setCallback(new ImagePicker.ResultCallback() {

            @Override
            public void onImagePicked(boolean fromCamera, File photoFile, Uri photoUri) {
                dismissPhotoDialog();
                try {
                    Bitmap bitmap = BitmapUtils.decodeBitmap(CertificationSubmitActivity.this, photoUri);
                    int degree = BitmapUtils.readDegree(photoFile.getAbsolutePath());
                    File file = FileUtils.saveBitmapToFile(BitmapUtils.rotateBitmap(degree, bitmap), ImagePicker.getBasePath(), photoFile.getName());
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    if (file != null) {
                        uploadImage(file);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPermissionResult(int requestCode, List<String> permissions) {
            }

        });
    }

    /**
     * Builds a grid adapter over the given list. The list is shared, not copied, so the add, set
     * and remove calls made elsewhere on that list change what the grid shows.
     */
    private CommonAdapter createImageAdapter(List<String> datas) {
        return new CommonAdapter<String>(this, R.layout.item_feed_add_pic, datas) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                ImageView image = holder.getView(R.id.img);
                // The placeholder tile shows the add icon and hides its delete icon; INVISIBLE
                // keeps the tile the same size as image tiles.
                if (item.equals("add")) {
                    image.setImageResource(R.mipmap.ic_feed_back_add_pic);
                    holder.getView(R.id.img_del).setVisibility(View.INVISIBLE);
                } else {

                    // Any other item is a server-relative path, so it is appended to the fixed
                    // server base before Glide loads it.
                    GlideHelper.with(mContext)
                            .load("http://api.certify.example:8080" + item)
                            .into(image);
                    holder.getView(R.id.img_del).setVisibility(View.VISIBLE);
                }
                // The delete listener is attached to every tile, but the icon can only be tapped
                // where it is visible, which means on image tiles.
                holder.getView(R.id.img_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the bind-time position. For example, deleting index 0 from
                        // ["p1","add"] leaves ["add"], whose last element is already the
                        // placeholder, so nothing is appended.
                        getDatas().remove(position);
                        // Re-adds the placeholder when the list ended on an image, as with a full
                        // six-image other-certificates list that had no add tile.
                        if (getDatas().isEmpty() || !"add".equals(getDatas().get(getDatas().size() - 1))) {
                            getDatas().add("add");
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to the latest picker in the same way as activity
        // results.
        if (photoPicker != null)
            photoPicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void onHaveWasteChanged(RadioGroup group, int checkedId) {
        // Any id other than the "yes" button gives "N", including the -1 that RadioGroup reports
        // when the check is cleared.
        this.isSolidWaste = checkedId == R.id.rb_have_waste ? "Y" : "N";
    }

    private void onSelfUseChanged(RadioGroup group, int checkedId) {
        this.isSelfUse = checkedId == R.id.rb_is_self ? "Y" : "N";
    }

    /**
     * Clearing the subcategory text and tag to "" makes validation ask for a new subcategory that
     * belongs to the new industry.
     */
    private void setIndustry(IndustryParentEntity entity) {
        this.tvIndustryType.setText(entity.value);
        this.tvIndustryType.setTag(entity.id);
        this.tvIndustryTypeSon.setText("");
        this.tvIndustryTypeSon.setTag("");
    }

    /**
     * Stores the subcategory id in the tag; the validators and the request read the tag, not the
     * text.
     */
    private void setIndustrySon(IndustryParentEntity entity) {
        this.tvIndustryTypeSon.setText(entity.value);
        this.tvIndustryTypeSon.setTag(entity.id);
    }

    /**
     * Stores the region id in the tag and clears city and area, so both must be picked again
     * before validation passes.
     */
    private void setCompanyProvince(CertificationRegionEntity entity) {
        this.tvCompanyProvince.setText(entity.name);
        this.tvCompanyProvince.setTag(entity.id);
        this.tvCompanyCity.setText("");
        this.tvCompanyCity.setTag("");
        this.tvCompanyArea.setText("");
        this.tvCompanyArea.setTag("");
    }

    /**
     * Picking a city clears only the area below it.
     */
    private void setCompanyCity(CertificationRegionEntity entity) {
        this.tvCompanyCity.setText(entity.name);
        this.tvCompanyCity.setTag(entity.id);
        this.tvCompanyArea.setText("");
        this.tvCompanyArea.setTag("");
    }

    private void setCompanyArea(CertificationRegionEntity entity) {
        this.tvCompanyArea.setText(entity.name);
        this.tvCompanyArea.setTag(entity.id);
    }

    /**
     * The tag holds the enum name, which drives validation and is sent as companyType. Each known
     * name shows exactly the capacity rows that validateInput requires for it, and an unknown name
     * leaves the current visibility unchanged.
     */
    private void setCompanyType(YsqyEnumsEntity entity) {
        this.tvCompanyType.setText(entity.value);
        this.tvCompanyType.setTag(entity.name);
        if (entity.name.equals("PRODUCE")) {//仅产废
            rlProduceWaste.setVisibility(View.VISIBLE);
            rlDisposalWaste.setVisibility(View.GONE);
            rlCollectWaste.setVisibility(View.GONE);
        } else if (entity.name.equals("HANDLE")) {//仅处置
            rlProduceWaste.setVisibility(View.GONE);
            rlDisposalWaste.setVisibility(View.VISIBLE);
            rlCollectWaste.setVisibility(View.GONE);
        } else if (entity.name.equals("PRODUCE_HANDLE")) {//产废+处置
            rlProduceWaste.setVisibility(View.VISIBLE);
            rlDisposalWaste.setVisibility(View.VISIBLE);
            rlCollectWaste.setVisibility(View.GONE);
        } else if (entity.name.equals("COLLECT")) {//仅收集
            rlProduceWaste.setVisibility(View.GONE);
            rlDisposalWaste.setVisibility(View.GONE);
            rlCollectWaste.setVisibility(View.VISIBLE);
        } else if (entity.name.equals("COLLECT_PRODUCE")) {//产废+收集
            rlProduceWaste.setVisibility(View.VISIBLE);
            rlDisposalWaste.setVisibility(View.GONE);
            rlCollectWaste.setVisibility(View.VISIBLE);
        } else if (entity.name.equals("TRANSPORT")) {//仅运输
            rlProduceWaste.setVisibility(View.GONE);
            rlDisposalWaste.setVisibility(View.GONE);
            rlCollectWaste.setVisibility(View.GONE);
        }
    }

    private void setWasteBusiness(YsqyEnumsEntity entity) {
        this.tvWasteBusiness.setText(entity.value);
        this.tvWasteBusiness.setTag(entity.name);
    }

    /**
     * Uploads one file; the response data is the server-relative path that the image adapters
     * load.
     */
    private void uploadImage(File file) {
        InstanceCache.getInstance(CommonModel.class)
                .uploadFile(file)
                .doOnSubscribe(disposable -> showUploadProgress(disposable))
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse<String>>(this) {
                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        // Targets 1 and 2 overwrite index 0, so those groups keep a single image.
                        // For example, ["add"] becomes ["p"] and then ["p","add"], and a later
                        // upload turns ["p","add"] into ["q","add"].
                        if (uploadTarget == 1) {
                            businessLicenseImgs.set(0, response.getData());
                            if (businessLicenseImgs.size() == 1) {
                                businessLicenseImgs.add("add");                                 // 设置上传的图片集合中同时添加一个没有图片的
                            }
                            businessLicenseAdapter.notifyDataSetChanged();
                        } else if (uploadTarget == 2) {
                            authorizationImgs.set(0, response.getData());
                            if (authorizationImgs.size() == 1) {
                                authorizationImgs.add("add");
                            }
                            authorizationAdapter.notifyDataSetChanged();
                        } else if (uploadTarget == 3) {
                            // Target 3 replaces the trailing placeholder, then appends a new one
                            // while the size is under 6. For example, five images plus "add"
                            // become six images with no placeholder, so the grid stops growing.
                            otherCertificateImgs.set(otherCertificateImgs.size() - 1, response.getData());
                            if (otherCertificateImgs.size() < 6) {
                                otherCertificateImgs.add("add");
                            }
                            otherCertificateAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * These three helpers ignore the disposable and only show the loading indicator. Their
     * signature matches the doOnSubscribe consumer, which may throw.
     */
    private void showLoadProgress(Disposable disposable) throws Exception {
        showLoading();
    }

    private void showUploadProgress(Disposable disposable) throws Exception {
        showLoading();
    }

    private void showSubmitProgress(Disposable disposable) throws Exception {
        showLoading();
    }

    /**
     * Copies the loaded record into the views, tags and image lists. RadioGroup.check here fires
     * the listeners from initView, which set the Y/N fields.
     */
    private void fillCompanyInfo() {
        // The type section runs only when companyTypeList has entries. The text and tag come from
        // companyType, while the row visibility comes from the first list entry's name.
        if(companyInfo.companyTypeList!=null && companyInfo.companyTypeList.size()>0) {
            this.tvCompanyType.setText(companyInfo.companyType.value);
            this.tvCompanyType.setTag(companyInfo.companyType.name);
            String type = companyInfo.companyTypeList.get(0).companyType.name;
            if (!TextUtils.isEmpty(type)){
                if (type.equals("PRODUCE")) {
                    rlProduceWaste.setVisibility(View.VISIBLE);
                    rlDisposalWaste.setVisibility(View.GONE);
                    rlCollectWaste.setVisibility(View.GONE);
                } else if (type.equals("HANDLE")) {
                    rlProduceWaste.setVisibility(View.GONE);
                    rlDisposalWaste.setVisibility(View.VISIBLE);
                    rlCollectWaste.setVisibility(View.GONE);
                } else if (type.equals("PRODUCE_HANDLE")) {
                    rlProduceWaste.setVisibility(View.VISIBLE);
                    rlDisposalWaste.setVisibility(View.VISIBLE);
                    rlCollectWaste.setVisibility(View.GONE);
                } else if (type.equals("COLLECT")) {
                    rlProduceWaste.setVisibility(View.GONE);
                    rlDisposalWaste.setVisibility(View.GONE);
                    rlCollectWaste.setVisibility(View.VISIBLE);
                } else if (type.equals("COLLECT_PRODUCE")) {
                    rlProduceWaste.setVisibility(View.VISIBLE);
                    rlDisposalWaste.setVisibility(View.GONE);
                    rlCollectWaste.setVisibility(View.VISIBLE);
                }  else if (type.equals("TRANSPORT")) {
                    rlProduceWaste.setVisibility(View.GONE);
                    rlDisposalWaste.setVisibility(View.GONE);
                    rlCollectWaste.setVisibility(View.GONE);
                }
            }
        }
        this.etCompanyName.setText(companyInfo.name);
        this.etCompanyPerson.setText(companyInfo.legalPerson);
        // A missing category, branch or main business gives empty text and an empty tag, which
        // validation later treats as not chosen.
        this.tvIndustryType.setText(companyInfo.businessCategoryValue==null?"":companyInfo.businessCategoryValue.value);
        this.tvIndustryType.setTag(companyInfo.businessCategoryValue==null?"":companyInfo.businessCategoryValue.id);
        this.tvIndustryTypeSon.setText(companyInfo.businessBranchValue==null?"":companyInfo.businessBranchValue.value);
        this.tvIndustryTypeSon.setTag(companyInfo.businessBranchValue==null?"":companyInfo.businessBranchValue.id);
        // Region views are only filled when the record has them; otherwise they stay empty until
        // picked.
        if(companyInfo.provinceArea!=null){
            this.tvCompanyProvince.setText(companyInfo.provinceArea.name);
            this.tvCompanyProvince.setTag(companyInfo.provinceArea.id);
        }
        if(companyInfo.cityArea!=null){
            this.tvCompanyCity.setText(companyInfo.cityArea.name);
            this.tvCompanyCity.setTag(companyInfo.cityArea.id);
        }
        if(companyInfo.countyArea!=null){
            this.tvCompanyArea.setText(companyInfo.countyArea.name);
            this.tvCompanyArea.setTag(companyInfo.countyArea.id);
        }
        this.etAddress.setText(companyInfo.companyAddress);
        this.etPostCode.setText(companyInfo.postcode);
        this.etCreditCode.setText(companyInfo.companyId);
        this.etContacts.setText(companyInfo.contactPerson);
        this.etMobile.setText(companyInfo.contactNo);
        this.tvWasteBusiness.setText(companyInfo.mainBusiness==null?"":companyInfo.mainBusiness.value);
        this.tvWasteBusiness.setTag(companyInfo.mainBusiness==null?"":companyInfo.mainBusiness.name);
        // All three capacities are formatted through NumberUtils.formatCoordinate before being
        // shown.
        this.etProduceWaste.setText(NumberUtils.formatCoordinate(companyInfo.annualOutput));
        this.etDisposalWaste.setText(NumberUtils.formatCoordinate(companyInfo.annualDisposition));
        this.etCollectWaste.setText(NumberUtils.formatCoordinate(companyInfo.annualCollection));
        if(companyInfo.isSolidWaste!=null){
            this.gbHaveWaste.check(companyInfo.isSolidWaste.name.equals("Y") ? R.id.rb_have_waste : R.id.rb_no_have_waste);
        }
        if(companyInfo.isSelfUse!=null){
            this.gbIsSelf.check(companyInfo.isSelfUse.name.equals("Y") ? R.id.rb_is_self : R.id.rb_no_is_self);
        }
        if(companyInfo.isSelfHandle!=null){
            this.gbCzIsSelf.check(companyInfo.isSelfHandle.name.equals("Y") ? R.id.rb_cz_is_self : R.id.rb_cz_no_is_self);
        }
        else {
            this.gbCzIsSelf.check(R.id.rb_cz_no_is_self);
        }
        if (!TextUtils.isEmpty(companyInfo.businessLicenseImg)) {
            // Inserting at index 0 keeps the placeholder last. For example, the stored value "a,b"
            // turns ["add"] into ["a","b","add"].
            businessLicenseImgs.addAll(0, splitToList(companyInfo.businessLicenseImg, ","));
        }
        if (!TextUtils.isEmpty(companyInfo.authorizationLetterImg)) {
            authorizationImgs.addAll(0, splitToList(companyInfo.authorizationLetterImg, ","));
        }
        if (!TextUtils.isEmpty(companyInfo.otherCertificateFiles)) {
            otherCertificateImgs.addAll(0, splitToList(companyInfo.otherCertificateFiles, ","));
        }
        // One refresh per adapter after all lists are filled.
        businessLicenseAdapter.notifyDataSetChanged();
        authorizationAdapter.notifyDataSetChanged();
        otherCertificateAdapter.notifyDataSetChanged();
    }

    /**
     * Checks fields in form order. Only the first failure is toasted; when none fails,
     * geocodeAddress runs, and its successful callback leads on to submitCertification.
     */
    private void validateInput() {
        String msg = "";
        // Picker fields count as chosen only when their tag is a non-empty String, because the
        // pickers store ids and enum names in tags.
        if (tvCompanyType.getTag() == null || !(tvCompanyType.getTag() instanceof String) || TextUtils.isEmpty((String) tvCompanyType.getTag())) {
            msg = "请选择企业类型";
        } else if (TextUtils.isEmpty(this.etCompanyName.getText().toString().trim())) {
            msg = "请输入公司名称";
        } else if (tvIndustryType.getTag() == null || !(tvIndustryType.getTag() instanceof String) || TextUtils.isEmpty((String) tvIndustryType.getTag())) {
            msg = "请选择行业类别";
        } else if (tvIndustryTypeSon.getTag() == null || !(tvIndustryTypeSon.getTag() instanceof String) || TextUtils.isEmpty((String) tvIndustryTypeSon.getTag())) {
            msg = "请选择行业细分";
        } else if (TextUtils.isEmpty(this.etCompanyPerson.getText().toString().trim())) {
            msg = "请输入企业法人";
        } else if (tvCompanyProvince.getTag() == null || !(tvCompanyProvince.getTag() instanceof String) || TextUtils.isEmpty((String) tvCompanyProvince.getTag())) {
            msg = "请选择省份";
        } else if (tvCompanyCity.getTag() == null || !(tvCompanyCity.getTag() instanceof String) || TextUtils.isEmpty((String) tvCompanyCity.getTag())) {
            msg = "请选择城市";
        } else if (tvCompanyArea.getTag() == null || !(tvCompanyArea.getTag() instanceof String) || TextUtils.isEmpty((String) tvCompanyArea.getTag())) {
            msg = "请选择区县";
        } else if (TextUtils.isEmpty(this.etAddress.getText().toString().trim())) {
            msg = "请输入详细地址";
        } else if (TextUtils.isEmpty(etPostCode.getText())) {
            msg = "请输入公司邮编";
        } else if (TextUtils.isEmpty(this.etCreditCode.getText().toString().trim())) {
            msg = "请输入统一信用代码";
        } else if ((etCreditCode.getText().toString().trim().length() != 22) && (etCreditCode.getText().toString().trim().length() != 18)) {
            msg = "请输入正确的统一信用代码！";
        } else if (TextUtils.isEmpty(this.etContacts.getText().toString().trim())) {
            msg = "请输入联系人";
        } else if (TextUtils.isEmpty(this.etMobile.getText().toString().trim())) {
            msg = "请输入联系人电话";
        } else if (tvWasteBusiness.getTag() == null || !(tvWasteBusiness.getTag() instanceof String) || TextUtils.isEmpty((String) tvWasteBusiness.getTag())) {
            msg = "请选择主营业务";
        } else if (tvCompanyType.getTag().equals("PRODUCE") && TextUtils.isEmpty(this.etProduceWaste.getText().toString().trim())) {
            msg = "请输入年产废能力";
        } else if (tvCompanyType.getTag().equals("HANDLE") && TextUtils.isEmpty(this.etDisposalWaste.getText().toString().trim())) {
            msg = "请输入年处置能力";
        } else if (tvCompanyType.getTag().equals("COLLECT") && TextUtils.isEmpty(this.etCollectWaste.getText().toString().trim())) {
            msg = "请输入年收集能力";
        } else if (tvCompanyType.getTag().equals("PRODUCE_HANDLE") && TextUtils.isEmpty(this.etProduceWaste.getText().toString().trim())) {
            msg = "请输入年产废能力";
        } else if (tvCompanyType.getTag().equals("PRODUCE_HANDLE") && TextUtils.isEmpty(this.etDisposalWaste.getText().toString().trim())) {
            msg = "请输入年处置能力";
        } else if (tvCompanyType.getTag().equals("COLLECT_PRODUCE") && TextUtils.isEmpty(this.etProduceWaste.getText().toString().trim())) {
            msg = "请输入年产废能力";
        } else if (tvCompanyType.getTag().equals("COLLECT_PRODUCE") && TextUtils.isEmpty(this.etCollectWaste.getText().toString().trim())) {
            msg = "请输入年收集能力";
        } else if (TextUtils.isEmpty(this.isSolidWaste)) {
            msg = "请选择是否有一般固废";
        } else if (TextUtils.isEmpty(this.isSelfUse)) {
            msg = "请选择是否自行利用";
        } else if (TextUtils.isEmpty(this.isSelfHandle)) {
            msg = "请选择是否自行处置";
        } else if (businessLicenseImgs.size() == 1) {
            msg = "请选择营业执照副本";
        } else if (authorizationImgs.size() == 1) {
            msg = "请选择委托授权书";
        }
        if (TextUtils.isEmpty(msg)) {
            geocodeAddress();
        } else {
            ToastUtils.showToast(msg);
        }
    }

    /**
     * 提交
     */
    private void submitCertification() {
        // Called only from onGeocodeSearched. It repeats the field checks, reads each value once,
        // builds the request and posts it.
        CertificationRequest certification = new CertificationRequest();
        if (tvCompanyType.getTag() == null || !(tvCompanyType.getTag() instanceof String)) {
            ToastUtils.showToast("请选择企业类型");
            return;
        }
        String companyType = (String) tvCompanyType.getTag();
        if (TextUtils.isEmpty(companyType)) {
            ToastUtils.showToast("请选择企业类型");
            return;
        }
        String companyName = this.etCompanyName.getText().toString().trim();
        if (TextUtils.isEmpty(companyName)) {
            ToastUtils.showToast("请输入公司名称");
            return;
        }
        if (tvIndustryType.getTag() == null || !(tvIndustryType.getTag() instanceof String)) {
            ToastUtils.showToast("请选择行业类别");
            return;
        }
        String industryId = (String) tvIndustryType.getTag();
        if (TextUtils.isEmpty(industryId)) {
            ToastUtils.showToast("请选择行业类别");
            return;
        }
        if (tvIndustryTypeSon.getTag() == null || !(tvIndustryTypeSon.getTag() instanceof String)) {
            ToastUtils.showToast("请选择行业细分");
            return;
        }
        String industrySonId = (String) tvIndustryTypeSon.getTag();
        if (TextUtils.isEmpty(industrySonId)) {
            ToastUtils.showToast("请选择行业细分");
            return;
        }
        String companyPerson = this.etCompanyPerson.getText().toString().trim();
        if (TextUtils.isEmpty(companyPerson)) {
            ToastUtils.showToast("请输入企业法人");
            return;
        }
        if (tvCompanyProvince.getTag() == null || !(tvCompanyProvince.getTag() instanceof String)) {
            ToastUtils.showToast("请选择省份");
            return;
        }
        String provinceId = (String) tvCompanyProvince.getTag();
        if (TextUtils.isEmpty(provinceId)) {
            ToastUtils.showToast("请选择省份");
            return;
        }
        if (tvCompanyCity.getTag() == null || !(tvCompanyCity.getTag() instanceof String)) {
            ToastUtils.showToast("请选择城市");
            return;
        }
        String cityId = (String) tvCompanyCity.getTag();
        if (TextUtils.isEmpty(cityId)) {
            ToastUtils.showToast("请选择城市");
            return;
        }
        if (tvCompanyArea.getTag() == null || !(tvCompanyArea.getTag() instanceof String)) {
            ToastUtils.showToast("请选择区县");
            return;
        }
        String areaId = (String) tvCompanyArea.getTag();
        if (TextUtils.isEmpty(areaId)) {
            ToastUtils.showToast("请选择区县");
            return;
        }
        String address = this.etAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showToast("请输入详细地址");
            return;
        }
        String postCode = this.etPostCode.getText().toString().trim();
        if (TextUtils.isEmpty(postCode)) {
            ToastUtils.showToast("请输入公司邮编");
            return;
        }
        String creditCode = this.etCreditCode.getText().toString().trim();
        if (TextUtils.isEmpty(creditCode)) {
            ToastUtils.showToast("请输入统一信用代码");
            return;
        }
        if ((creditCode.length() != 18) && (creditCode.length() != 22)) {
            ToastUtils.showToast("请输入正确的统一信用代码！");
            return;
        }
        String contactPerson = this.etContacts.getText().toString().trim();
        if (TextUtils.isEmpty(contactPerson)) {
            ToastUtils.showToast("请输入联系人");
            return;
        }
        String contactMobile = this.etMobile.getText().toString().trim();
        if (TextUtils.isEmpty(contactMobile)) {
            ToastUtils.showToast("请输入联系人电话");
            return;
        }
        if (tvWasteBusiness.getTag() == null || !(tvWasteBusiness.getTag() instanceof String)) {
            ToastUtils.showToast("请选择主营业务");
            return;
        }
        String wasteBusiness = (String) tvWasteBusiness.getTag();
        if (TextUtils.isEmpty(wasteBusiness)) {
            ToastUtils.showToast("请选择主营业务");
            return;
        }
        String produceWaste = this.etProduceWaste.getText().toString().trim();
        String disposalWaste = this.etDisposalWaste.getText().toString().trim();
        String collectWaste = this.etCollectWaste.getText().toString().trim();
        // isSelfHandle is not re-checked here; it was already required by validateInput before
        // geocoding.
        if (TextUtils.isEmpty(this.isSolidWaste)) {
            ToastUtils.showToast("请选择是否有一般固废");
            return;
        }
        if (TextUtils.isEmpty(this.isSelfUse)) {
            ToastUtils.showToast("请选择是否自行利用");
            return;
        }
        // As in validateInput, a size of 1 means only the placeholder is left.
        if (businessLicenseImgs.size() == 1) {
            ToastUtils.showToast("请选择营业执照副本");
            return;
        }
        if (authorizationImgs.size() == 1) {
            ToastUtils.showToast("请选择委托授权书");
            return;
        }
        // The same id goes into the request body and is passed to submitCertification. It is empty
        // when the logged-in user has no company.
        String id = AccessUtils.getUserInfo().company == null ? "" : AccessUtils.getUserInfo().company.id;
        certification.id = id;
        certification.companyType = companyType;
        certification.companyId = creditCode;
        certification.name = companyName;
        certification.businessCategoryId = industryId;
        certification.businessBranchId = industrySonId;
        certification.legalPerson = companyPerson;
        certification.provinceArea = new CertificationRequest.Region(provinceId);
        certification.cityArea = new CertificationRequest.Region(cityId);
        certification.countyArea = new CertificationRequest.Region(areaId);
        certification.companyAddress = address;
        certification.contactPerson = contactPerson;
        certification.contactNo = contactMobile;
        // latLonPoint is non-null here because its only caller stores it just before this call;
        // the coordinates are sent as decimal strings.
        certification.longitude = String.valueOf(latLonPoint.getLongitude());
        certification.latitude = String.valueOf(latLonPoint.getLatitude());

        certification.isSolidWaste = this.isSolidWaste;
        certification.isSelfUse = this.isSelfUse;
        certification.isSelfHandle = this.isSelfHandle;
        certification.postcode = postCode;
        certification.mainBusiness = wasteBusiness;
        // Empty capacity fields are sent as null instead of empty strings.
        certification.annualOutput = TextUtils.isEmpty(produceWaste) ? null : produceWaste;
        certification.annualDisposition = TextUtils.isEmpty(disposalWaste) ? null : disposalWaste;
        certification.annualCollection = TextUtils.isEmpty(collectWaste) ? null : collectWaste;
        // Placeholders and empty entries are left out, giving comma-separated server paths.
        certification.businessLicenseImg = joinWithSeparator(businessLicenseImgs, ",");
        certification.authorizationLetterImg = joinWithSeparator(authorizationImgs, ",");
        certification.otherCertificateFiles = joinWithSeparator(otherCertificateImgs, ",");
        // The same id is used for the call argument and the request body.
        InstanceCache.getInstance(UserManagementService.class).submitCertification(id, certification)
                .doOnSubscribe(disposable -> showSubmitProgress(disposable))
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        // The server's message is shown in a dialog that cannot be cancelled, so
                        // the user must press the confirm button to continue.
                        new AlertDialog.Builder(CertificationSubmitActivity.this).
                                setTitle("提示").
                                setMessage(response.getMsg()).
                                setCancelable(false).
                                setPositiveButton("确定", (dialog, which) -> onDialogConfirm(dialog, which)).create().show();
                    }

                    // Closes this form and opens the progress screen with the "toLogin" argument.
                    private void onDialogConfirm(DialogInterface dialog, int which) {
                        finish();
                        CertificationProgressActivity.start(CertificationSubmitActivity.this, "toLogin");
                    }
                });
    }

    /**
     * Joins the real entries and skips "add" and empty strings. For example,
     * ["a.png","b.png","add"] gives "a.png,b.png".
     */
    public String joinWithSeparator(List<String> list, String separator) {
        // A one-element list is taken to be just the placeholder and returns "" at once.
        if (list == null || list.size() == 1) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        boolean first = true;

        for (String item : list) {

            if (item.equals("add")) {
                continue;
            } else if (TextUtils.isEmpty(item)) {
                continue;
            }
            if (first) {
                first = false;
            } else {
                builder.append(separator);
            }
            builder.append(item);
        }
        return builder.toString();
    }

    /**
     * String.split treats the separator as a regular expression, so "," splits literally. Trailing
     * empty parts are dropped, so "a,b," gives [a,b], while ",a" gives ["", "a"].
     */
    public ArrayList<String> splitToList(String imgs, String split) {
        String[] strArray = imgs.split(split);
        // The result is copied into an ArrayList, which unlike the fixed-size Arrays.asList view
        // can grow and shrink.
        return new ArrayList<String>(Arrays.asList(strArray));
    }


    @OnClick({R.id.ll_company_type, R.id.ll_industry_type, R.id.ll_industry_type_son,
            R.id.ll_company_province, R.id.ll_company_city, R.id.ll_company_area,
            R.id.ll_waste_business, R.id.btn_submit, R.id.tv_download})
    public void onViewClicked(View view) {
        // Each picker row asks the matching picker to load its choices; the submit button goes
        // through validation rather than submitting directly.
        switch (view.getId()) {
            case R.id.ll_company_type:
                enumPicker.loadCompanies();
                break;
            case R.id.ll_industry_type:
                enumPicker.loadIndustries();
                break;
            case R.id.ll_industry_type_son:
                // Only checks that the tag is a String, so an empty id left by setIndustry still
                // reaches loadIndustrySons.
                if (tvIndustryType.getTag() != null && tvIndustryType.getTag() instanceof String) {
                    String industryId = (String) tvIndustryType.getTag();
                    enumPicker.loadIndustrySons(industryId);
                } else {
                    ToastUtils.showToast("请先选择行业类别");
                }
                break;
            case R.id.ll_company_province:
                regionPicker.loadProvinces();
                break;
            case R.id.ll_company_city:
                // Cities and areas are loaded with no parent id passed from here.
                regionPicker.loadCities();
                break;
            case R.id.ll_company_area:
                regionPicker.loadAreas();
                break;
            case R.id.ll_waste_business:
                enumPicker.loadBusinesses();
                break;
            case R.id.btn_submit:
                validateInput();
                break;
            case R.id.tv_download:
                // Opens the authorization template in whatever app handles a VIEW intent for that
                // address.
                Intent download = new Intent();
                download.setAction("android.intent.action.VIEW");
                download.setData(Uri.parse("http://api.certify.example:8080/upload/template/authorization.docx"));
                startActivity(download);
                break;
        }
    }

    /**
     * Uses the displayed region names and the address text, not the picker ids. An empty part
     * stops the flow with a toast before any lookup starts.
     */
    private void geocodeAddress() {
        String province = this.tvCompanyProvince.getText().toString().trim();
        String city = this.tvCompanyCity.getText().toString().trim();
        String county = this.tvCompanyArea.getText().toString().trim();
        String address = this.etAddress.getText().toString().trim();
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(county) || TextUtils.isEmpty(address)) {
            ToastUtils.showToast("请先选择/输入地址");
            return;
        }

        // The search client is created once and registers this Activity as its listener, so every
        // result arrives in onGeocodeSearched.
        if (geocodeSearch == null) {
            geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(this);
        }

        if (geocodeQuery == null) {
            // The query uses only the street address and the city; province and county are checked
            // above but not sent.
            geocodeQuery = new GeocodeQuery(address, city);
        } else {
            geocodeQuery.setLocationName(address);
            geocodeQuery.setCity(city);

        }
        // The indicator stays up until onGeocodeSearched hides it.
        showLoading();
        geocodeSearch.getFromLocationNameAsyn(geocodeQuery);
    }

    private void showPhotoDialog() {
        // A new dialog is built on each tap and stored, so dismissPhotoDialog closes the latest
        // one.
        photoDialog = new PhotoChooseDialog(this);
        photoDialog.setListener(new PhotoChooseDialog.PhotoChooseListener() {
            @Override
            public void onCameraClick() {
                openCamera();
            }

            @Override
            public void onGalleryClick() {
                openAlbum();
            }
        });
        photoDialog.show();
    }

    private void dismissPhotoDialog() {
        if (photoDialog != null && photoDialog.isShowing()) {
            photoDialog.dismiss();
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        // Hides the indicator before looking at the result, so it closes whatever the outcome.
        hideLoading();
        // Only result code 1000 is handled; any other code ends silently once the indicator is
        // hidden.
        if (rCode == 1000) {
            //解析result获取坐标点
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                    geocodeResult.getGeocodeAddressList().size() > 0) {
                // Takes the first candidate. A null first entry ends the flow with no message and
                // no submit.
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                if (address != null) {
                    latLonPoint = address.getLatLonPoint();
                    submitCertification();
                }
            } else {
                // An empty result list stops the flow here, so nothing is submitted without
                // coordinates.
                ToastUtils.showToast("对不起，没有搜索到地址对应坐标");

            }
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

}
