/*
 * Resolves UI resources by name: each layout and drawable lookup first asks the app's compiled
 * resources for an identifier in its own package and, when that returns 0, falls back to files
 * under the APK's assets through AssetsUtil. Layouts, plain and nine-patch PNG drawables, XML
 * drawables and pressed/checked state selectors all follow this two-step pattern. One shared
 * instance holds the application context with its Resources, package name and LayoutInflater.
 * getYeepayLayout instead works against the Activity it is given.
 */
package com.oblelio.fusionsdk.resource.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import com.oblelio.fusionsdk.util.JyLog;

import java.io.IOException;

public class CustomResourceMgmt {

    private Context mContext;
    private AssetsUtil mAssetsUtil;
    /**
     * Keeps the application context rather than the caller's, so only the first context ever
     * passed to getInstance is used and no Activity is held by the singleton.
     */
    private CustomResourceMgmt(Context context){
        mContext=context.getApplicationContext();
        mAssetsUtil=AssetsUtil.getInstance(mContext);
        mResources=mContext.getResources();
        packageName = mContext.getApplicationInfo().packageName;
        mLayoutInflater=LayoutInflater.from(mContext);
    }
    private static volatile CustomResourceMgmt _instance=null;
    /**
     * Double-checked locking on the volatile field creates the instance once; later calls return
     * it and ignore their context argument.
     */
    public static CustomResourceMgmt getInstance(Context context){
        if(_instance==null){
            synchronized (CustomResourceMgmt.class){
                if(_instance==null){
                    _instance=new CustomResourceMgmt(context);
                }
            }
        }
        return _instance;
    }

    public static boolean ISENGLISH=false;
    /**
     * Strings come only from AssetsUtil; compiled string resources are never consulted here.
     */
    public String getString(String name) {
        return mAssetsUtil.getString(name);
    }
    private Resources mResources;
    private String packageName;
    private LayoutInflater mLayoutInflater;
    public View getLayout(String name) {
        // The public entry always requests the portrait lookup.
        return getLayout(name,false);
    }
    private View getLayout(String name, boolean isLand) {
        // The landscape branch needs both the flag and a successful probe for a layout-land asset
        // of the same name.
        if (isLand && havelandlayout(name)) {
            return getLayoutLand(name);
        }else{
            return getLayoutPort(name);
        }
    }
    /**
     * Probes by opening the asset file: an IOException means it is missing, so false is returned
     * after the stack trace is printed.
     */
    private boolean havelandlayout(String name) {
        try {
            mContext.getAssets().open("layout-land/" + name + ".xml");
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
    private View getLayoutPort(String name) {
        // getIdentifier returns 0 when no compiled layout has this name; e.g.
        // "jy_privacy_confirm_webview_layout" with no compiled resource loads
        // "layout/jy_privacy_confirm_webview_layout.xml" from assets.
        int mIdentifier = mResources.getIdentifier(name, "layout", packageName);
        if(mIdentifier==0){
            String path="layout/"+name+".xml";
            return mAssetsUtil.getLayout(path,null);
        }
        // Inflating with a null root means the layout_ attributes of the XML root are not turned
        // into layout params for any parent.
        return mLayoutInflater.inflate(mIdentifier,null);
    }

    /** 易宝引入的适配 */
    public View getYeepayLayout(Activity activity, String name) {
        // Unlike the other lookups, this resolves against the given Activity's resources, inflater
        // and package name.
        Resources resources = activity.getResources();
        LayoutInflater mLayoutInflater = activity.getLayoutInflater();
        int mIdentifier = resources.getIdentifier(name, "layout", activity.getPackageName());
        if(mIdentifier == 0){
            AssetManager mAssetManager = activity.getAssets();
            // This fallback builds the path with an "assets/" prefix and parses it directly
            // instead of going through AssetsUtil.
            String path = "assets/layout/"+name+".xml";
            XmlResourceParser mXmlResourceParser = null;
            View view = null;
            try {
                mXmlResourceParser = mAssetManager.openXmlResourceParser(path);
                view = LayoutInflater.from(activity).inflate(mXmlResourceParser, null);
            } catch (Exception e) {
                // Failures while opening or inflating are logged, not thrown, and leave view null.
                JyLog.e(e.getMessage(),e);
            } finally {
                // The parser is closed whether inflation succeeded or not.
                try {
                    if(mXmlResourceParser != null){
                        mXmlResourceParser.close();
                    }
                } catch (Exception e1) {
                    JyLog.e(e1.getMessage(),e1);
                }
            }
            if(view != null){
                return view;
            }
        }
        return mLayoutInflater.inflate(mIdentifier,null);
    }

    private View getLayoutLand(String name) {
        // A compiled layout is looked up by the same name and type as in portrait, so it wins here
        // too and its variant follows the current configuration; only the asset fallback reads
        // layout-land.
        int mIdentifier = mResources.getIdentifier(name, "layout", packageName);
        if(mIdentifier==0){
            String path="layout-land/"+name+".xml";
            return mAssetsUtil.getLayout(path,null);
        }
        return mLayoutInflater.inflate(mIdentifier,null);
    }
    public Drawable getDrawable(String name,boolean IS_9){
        // Uses DisplayMetrics.DENSITY_HIGH (240 dpi) for the asset fallback.
        return getDrawable(name,IS_9,DisplayMetrics.DENSITY_HIGH);
    }
    public Drawable getDrawable(String name,boolean IS_9,int density){
        // A compiled drawable takes priority and density only affects the asset branch; e.g.
        // "btn_bg" with IS_9 true and no compiled resource becomes "drawable/btn_bg.9.png",
        // decoded by AssetsUtil at the given density.
        int mIdentifier = mResources.getIdentifier(name, "drawable", packageName);
        if(mIdentifier==0){
            String path="drawable/"+name+(IS_9?".9":"")+".png";
            return mAssetsUtil.getDrawable(path,density);
        }else{
            return mResources.getDrawable(mIdentifier);
        }
    }

    public Drawable getDrawableXML(String name){
        int mIdentifier = mResources.getIdentifier(name, "drawable", packageName);
        if(mIdentifier==0){
            String path="drawable/"+name+".xml";
            // The XML fallback is parsed by AssetsUtil against the app Resources.
            return mAssetsUtil.getXMLDrawable(mResources,path);
        }else{
            return mResources.getDrawable(mIdentifier);
        }
    }
     public Drawable getStatusDrawable(String normalName,String pressedName,boolean IS_9){
         int mIdentifier_press = mResources.getIdentifier(pressedName, "drawable", packageName);
         int mIdentifier_normal = mResources.getIdentifier(normalName, "drawable", packageName);
         // Assets are used only when neither name is compiled; otherwise both ids go to
         // getDrawable, so the two names must be either both compiled resources or both assets.
         if(mIdentifier_press==0&&mIdentifier_normal==0){
             String path_pressed="drawable/"+pressedName+(IS_9?".9":"")+".png";
             String path_normal="drawable/"+normalName+(IS_9?".9":"")+".png";
             return new StateListDrawableBuilder(mContext,path_normal)
                     .setPressDrawable(path_pressed)
                     .create();
         }else{
             StateListDrawable drawable = new StateListDrawable();
             // StateListDrawable picks the first entry whose state set matches, so the pressed
             // entry must come before the empty set, which matches every state.
             drawable.addState(new int[]{ android.R.attr.state_pressed}, mResources.getDrawable(mIdentifier_press));
             drawable.addState(new int[]{},mResources.getDrawable(mIdentifier_normal));
             return drawable;
         }
     }

    /***
     * 创建多状态的选择器
     * @param normalName 默认状态
     * @param checkedName 选中状态
     * @param pressName 按下状态
     * @param pressCheckedName 选中且按下的状态
     * @param IS_9 是否九宫格图片
     * @return
     */
    public Drawable getCheckStatusDrawable(String normalName,String checkedName,String pressName, String pressCheckedName,boolean IS_9){
        int mIdentifier_normal = mResources.getIdentifier(normalName, "drawable", packageName);
        int mIdentifier_checked = mResources.getIdentifier(checkedName, "drawable", packageName);
        int mIdentifier_pressed = mResources.getIdentifier(pressName, "drawable", packageName);
        int mIdentifier_pressedchecked = mResources.getIdentifier(pressCheckedName, "drawable", packageName);
        // As with two states, all four names must be missing from compiled resources to take the
        // asset path; otherwise every id goes to getDrawable.
        if(mIdentifier_normal==0&&mIdentifier_checked==0&&mIdentifier_pressed==0&&mIdentifier_pressedchecked==0){
            String path_normal="drawable/"+normalName+(IS_9?".9":"")+".png";
            String path_checked="drawable/"+checkedName+(IS_9?".9":"")+".png";
            String path_press="drawable/"+pressName+(IS_9?".9":"")+".png";
            String path_presschecked="drawable/"+pressCheckedName+(IS_9?".9":"")+".png";
            return new StateListDrawableBuilder(mContext,path_normal)
                    .setPressDrawable(path_press)
                    .setCheckedDrawable(path_checked)
                    .setPressCheckedDrawable(path_presschecked)
                    .create();
        }else{
            StateListDrawable drawable = new StateListDrawable();
            // 勾选且按下
            drawable.addState(new int[]{ android.R.attr.state_pressed,android.R.attr.state_checked}, mResources.getDrawable(mIdentifier_pressedchecked));
            drawable.addState(new int[]{android.R.attr.state_checked},mResources.getDrawable(mIdentifier_checked));
            drawable.addState(new int[]{ android.R.attr.state_pressed}, mResources.getDrawable(mIdentifier_pressed));
            drawable.addState(new int[]{},mResources.getDrawable(mIdentifier_normal));
            return drawable;
        }
    }

    /***
     * 创建多状态的选择器
     * @param normalName
     * @param checkedName
     * @param IS_9
     * @return
     */
    public Drawable getCheckStatusDrawable(String normalName,String checkedName, boolean IS_9){
        int mIdentifier_checked = mResources.getIdentifier(checkedName, "drawable", packageName);
        int mIdentifier_normal = mResources.getIdentifier(normalName, "drawable", packageName);
        // Assets are used only when both names are missing from compiled resources.
        if(mIdentifier_checked==0&&mIdentifier_normal==0){
            String path_checked="drawable/"+checkedName+(IS_9?".9":"")+".png";
            String path_normal="drawable/"+normalName+(IS_9?".9":"")+".png";
            return new StateListDrawableBuilder(mContext,path_normal)
                    .setCheckedDrawable(path_checked)
                    .create();
        }else{
            StateListDrawable drawable = new StateListDrawable();
            // 勾选
            try{
                drawable.addState(new int[]{ android.R.attr.state_checked}, mResources.getDrawable(mIdentifier_checked));
            }catch (Exception e){
                JyLog.e(e.getMessage(),e);
            }
            // default 选项
            drawable.addState(new int[]{},mResources.getDrawable(mIdentifier_normal));
            return drawable;
        }
    }

    public ColorStateList createSelector(final String mTextColorPressed, final String mTextColorNormal) {
        // State sets pair with colors by index: index 0 is pressed, index 1 is the empty fallback
        // and must stay last.
        int[][] drawableStates={ new int[]{android.R.attr.state_pressed },new int[]{} };
        // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a named color such as "red"; any
        // other form, e.g. "#F00", throws IllegalArgumentException.
        int pressColor = Color.parseColor(mTextColorPressed);
        int normalColor = Color.parseColor(mTextColorNormal);
        int[] colors={ pressColor,normalColor };
        return new ColorStateList(drawableStates, colors);
    }
}
