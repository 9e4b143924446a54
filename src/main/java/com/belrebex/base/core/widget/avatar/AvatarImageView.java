/*
 * Shows a user's avatar in a Fresco drawee view with 4dp rounded corners and a default
 * placeholder. The image URL comes from the current organization's avatar domain or, failing that,
 * from the user id. Every load passes through loadUrl, which records the final URL in currentUrl
 * and attaches an AvatarControllerListener bound to that same string. The listener acts only while
 * its URL still equals currentUrl, so callbacks from an older request are dropped once a newer
 * load or a reset has changed currentUrl. The isActivity flag makes loadAvatar show a fixed
 * inactive drawable instead.
 */
package com.belrebex.base.core.widget.avatar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zendarel.account.AccountManager2;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.base.core.utils.StringHelper;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.uban.ApiConfig;

import java.util.HashMap;
import java.util.Map;

public class AvatarImageView extends SimpleDraweeView {

    /**
     * Shared by all instances. DST_IN keeps destination pixels only where the source is opaque,
     * scaled by the source alpha.
     */
    private final static Xfermode dstInXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    private boolean roundedEnabled;
    /**
     * URL of the latest request, including any appended suffix; null before any load and empty
     * after a reset. Load callbacks compare against it to tell the latest request from stale ones.
     */
    private String currentUrl;

    private int avatarSize;
    private Paint fillPaint;
    private Paint textPaint;
    private String avatarType;
    private Paint bitmapPaint;
    private Paint blackPaint;
    private Paint placeholderPaint;
    private int radius;
    private int placeholderColor;
    /**
     * Set once a final image for currentUrl arrives or an image is set directly. Cleared by resets
     * and by a failed load of the current URL.
     */
    private boolean loaded;
    private Paint strokePaint;
    private float strokeWidth;
    private int strokeColor;
    private Context context;
    public static Map<String,Bitmap> avatarCache = new HashMap<>();

    private OnImgLoadListener loadListener;

    public void setOnImgLoadListener(OnImgLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public static interface OnImgLoadListener {
        void onLoadComplete(boolean flag);
    }

    /**
     * Setting false shows the inactive drawable at once, and later loadAvatar calls show it too.
     * Setting true changes no image until the next load.
     */
    public void setIsActivity(boolean isActivity) {
        this.isActivity = isActivity;
        if (!isActivity) {
            setImageResource(R.drawable.unactivity_avatar);
        }
    }

    private boolean isActivity = true;

    public AvatarImageView(Context context) {
        this(context, null);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Stroke width and color come from the AvatarImageView styleable at indices 0 and 1,
     * defaulting to 0 and white. They must be read before initPaints, because the stroke paint
     * copies them.
     */
    public AvatarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(DensityUtils.dp2px(4.0F));
        getHierarchy().setRoundingParams(roundingParams);
        getHierarchy().setPlaceholderImage(R.drawable.def_avatar);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AvatarImageView, defStyle, 0);
        strokeWidth = typedArray.getDimension(0, 0);
        strokeColor = typedArray.getColor(1, getResources().getColor(com.belrebex.haxc.R.color.c_white));
        typedArray.recycle();

        initPaints();
    }

    private void initPaints() {
        bitmapPaint = new Paint();
        bitmapPaint.setFilterBitmap(false);
        bitmapPaint.setXfermode(dstInXfermode);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(0xffffffff);
        textPaint.setAntiAlias(true);

        // Copies textPaint's flags and white color, then switches to centered alignment and dark
        // color, so it must be built after textPaint.
        placeholderPaint = new Paint(textPaint);
        placeholderPaint.setTextAlign(Paint.Align.CENTER);
        placeholderPaint.setColor(getResources().getColor(com.belrebex.haxc.R.color.c_dark));

        blackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blackPaint.setColor(0xFF000000);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        strokePaint.setColor(strokeColor);
        invalidate();
    }

    public void setstrokeSize(int size) {
        strokeWidth = size;
    }


    /**
     * Text sizes follow the measured width on every pass: a 120px wide view gets 39.6px for
     * textPaint and 33.6px for placeholderPaint.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        textPaint.setTextSize(getMeasuredWidth() * 0.33f);
        placeholderPaint.setTextSize(getMeasuredWidth() * 0.28f);
    }

    /**
     * Loads with from true, so a URL containing '?' gets the fileType suffix. An empty or null URL
     * starts no request and leaves currentUrl as it was.
     */
    public void setAvatarUrl(String userId, String url) {
        bindUser(userId);
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url, true);
        }
        invalidate();
    }

    /**
     * The reset clears currentUrl first, so callbacks from a load still in flight no longer match.
     * The new URL is then loaded unchanged.
     */
    public void setAvatarUrl(String url) {
        resetState();
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url, false);
        }
        invalidate();
    }

    /**
     * With from true and a '?' present, '&fileType=0' is appended, so BASE_URL +
     * 'sfs/avatar?uid=42' becomes '...uid=42&fileType=0'. Otherwise the URL is used as is.
     * currentUrl is set before the request is built, so the listener captures the exact string
     * that later callbacks compare with.
     */
    private void loadUrl(String url, boolean from) {
        if (from) {
            if (url.contains("?")) {
                currentUrl = url + "&fileType=0";
            } else {
                currentUrl = url;
            }
        } else {
            currentUrl = url;

        }
        try {
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(currentUrl))
                    .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                    .build();

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(new AvatarControllerListener(currentUrl))
                    .setImageRequest(imageRequest)
                    .build();
            setController(controller);
        } catch (Exception e) {
        }
    }

    public void setAvatar(int color, int size, String userId) {
        this.loaded = false;
        placeholderColor = color;
        avatarSize = size;
        avatarType = "a";

        long orgId = AccountManager2.getInstance().getCurrentOrgId();
        loadAvatar(orgId, userId, true);
    }

    /**
     * flag is true when the id parses to a number above 20000 and false when it parses to 20000 or
     * less. An id that fails to parse, including null, leaves it true: '25000' gives true, '15000'
     * false, 'abc' true.
     */
    public void setAvatar(String name, String userId) {
        boolean flag = true;
        try {
            if (Long.valueOf(userId) > 20000L) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (Exception e) {
        }
        long orgId = AccountManager2.getInstance().getCurrentOrgId();
        setAvatar(orgId, name, userId, flag);
    }

    public void setAvatar(String name, String userId, boolean isSfs) {
        long orgId = AccountManager2.getInstance().getCurrentOrgId();
        setAvatar(orgId, name, userId, isSfs);
    }

    public void setAvatar(long orgId, String name, String userId) {
        bindUser(name);
        loadAvatar(orgId, userId, true);
    }

    public void setAvatar(long orgId, String name, String userId, boolean sfs) {
        bindUser(name);
        loadAvatar(orgId, userId, sfs);
    }

    /**
     * An inactive view gets the inactive drawable through the superclass, which bypasses this
     * class's setImageURI override and its loaded flag. When orgId is positive and the current
     * organization's avatar starts with 'http', that URL is loaded with the caller's flag.
     * Otherwise the URL is built from the user id. An empty id or '0' starts no load.
     */
    private void loadAvatar(long orgId, String userId, boolean flag) {
        if (!isActivity) {
            super.setImageURI(Uri.parse("res:///" + R.drawable.unactivity_avatar));
            return;
        }
        String domainUrl = "";
        if (orgId > 0) {
            OrganizationVo organizationVo = AccountManager2.getInstance().getCurrentOrganization();
            if (organizationVo != null) {
                domainUrl = organizationVo.avatar;
            }
        }

        if (!TextUtils.isEmpty(userId) && !userId.equals("0")) {
            if (StringHelper.isNullOrEmptyString(domainUrl) || !domainUrl.startsWith("http")) {
                boolean sfs = true;
                long user = 0L;
                // An unparseable id leaves user at 0, which falls into the under-1000 branch.
                try {
                    user = Long.valueOf(userId);
                } catch (Throwable e) {
                }
                // Ids from 10000 to 20000 inclusive, or below 1000, get the static PNG with no
                // suffix: id 15000 gives DEFAULT_AVATAR_URL + '15000.png'. Any other id, such as
                // 50000, uses the sfs endpoint, and the caller's flag decides the suffix.
                if (user >= 10000L && user <= 20000L || user < 1000L) {
                    domainUrl = ApiConfig.DEFAULT_AVATAR_URL + userId + ".png";
                    sfs = false;
                } else {
                    domainUrl = ApiConfig.BASE_URL + "sfs/avatar?uid=" + userId;
                    sfs = flag;
                }
                loadUrl(domainUrl, sfs);
            } else {
                loadUrl(domainUrl, flag);
            }
        }
        invalidate();
    }

    /**
     * Skips the organization lookup and always requests the sfs endpoint with the suffix, for
     * example '...sfs/avatar?uid=7&fileType=0'.
     */
    public void setLogInAvatar(String name, String userId) {
        bindUser(name);
        String url = ApiConfig.BASE_URL + "sfs/avatar?uid=" + userId;
        loadUrl(url, true);
        invalidate();
    }

    private void resetState() {
        loaded = false;
        avatarSize = 0;
        // The color derives from whatever avatarType was last set, or black when none was.
        placeholderColor = getColorForName(avatarType);
        currentUrl = "";
    }

    /**
     * Evicts the user's default avatar from the image cache when the organization has no avatar domain.
     */
    public static void evictAvatarCache(Context context, String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        OrganizationVo organizationVo = AccountManager2.getInstance().getCurrentOrganization();
        String domainUrl = organizationVo != null ? organizationVo.avatar : "";
        // Both the plain URL and the '&fileType=0' form are evicted, because loadUrl may have
        // requested either for this id. Nothing happens when the organization has an avatar domain
        // or the device is offline.
        if (StringHelper.isNullOrEmptyString(domainUrl)) {
            if (NetworkUtils.isNetworkConnected(context)) {
                String url = ApiConfig.BASE_URL + "sfs/avatar?uid=" + userId;
                evictFromCache2(url);
                evictFromCache2(url + "&fileType=0");
            }
        }
    }

    private static void evictFromCache2(String url) {
        Uri uri = Uri.parse(url);
        Fresco.getImagePipeline().evictFromCache(uri);
    }

    /**
     * Placeholder-only state: clearing currentUrl drops pending load callbacks, and no request is
     * started.
     */
    public void setAvatar(int color, int size) {
        this.loaded = false;
        placeholderColor = color;
        avatarSize = size;
        avatarType = "aa";
        currentUrl = "";
        invalidate();
    }

    public void setAvatar(String name, int size) {
        this.loaded = false;
        avatarType = name;
        currentUrl = "";
        placeholderColor = getColorForName(avatarType);
        avatarSize = size;
        invalidate();
    }


    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (bm != null) {
            loaded = true;
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (drawable != null) {
            loaded = true;
        }
    }

    /**
     * A null URI goes through loadUrl with an empty string, which clears currentUrl so earlier
     * callbacks stop matching. URIs starting with 'http' follow the suffix rule; others go to the
     * superclass. For any non-null URI, loaded is set before the image arrives.
     */
    @Override
    public void setImageURI(Uri uri) {
        if (uri == null) {
            loadUrl("", false);
        } else {
            loaded = true;
            if (uri.toString().startsWith("http")) {
                loadUrl(uri.toString(), true);
            } else {
                super.setImageURI(uri);
            }
        }
    }

    public void setRadius(int radius) {
        this.radius = radius;
        if (radius == -1) {
            roundedEnabled = false;
        } else {
            roundedEnabled = true;
        }
    }

    /**
     * Empty or null names give opaque black; other names are mapped by DensityUtils.nameToColor.
     */
    public int getColorForName(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0xFF000000;
        }

        return DensityUtils.nameToColor(context, name);

    }

    /**
     * Callbacks act only when the captured URL equals a non-empty currentUrl.
     */
    class AvatarControllerListener extends BaseControllerListener<ImageInfo> {
        String url;

        public AvatarControllerListener(String url) {
            this.url = url;
        }

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
            if (imageInfo == null) {
                return;
            }
            if (!TextUtils.isEmpty(currentUrl) && url.equals(currentUrl)) {

                loaded = true;

                if (loadListener != null) {
                    loadListener.onLoadComplete(true);
                }
            }
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            // A failure of the current URL clears loaded and reports false. Failures of superseded
            // URLs are ignored.
            if (!TextUtils.isEmpty(currentUrl) && url.equals(currentUrl)) {

                loaded = false;

                if (loadListener != null) {
                    loadListener.onLoadComplete(false);
                }
            }
        }

        @Override
        public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

        }


    }

    public String getmUrl() {
        return currentUrl;
    }

    private void bindUser(String name) {
    }
}
