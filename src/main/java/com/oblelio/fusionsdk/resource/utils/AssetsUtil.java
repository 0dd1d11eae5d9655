package com.oblelio.fusionsdk.resource.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblelio.fusionsdk.util.JyLog;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads strings, layouts and drawables from files under assets; every path is relative to
 * assets/, e.g. "layout/foo.xml".
 */
public class AssetsUtil {

    private static AssetsUtil _instance = null;
    private Context mContext;

    private AssetsUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized AssetsUtil getInstance(Context context) {
        if (_instance == null) {
            _instance = new AssetsUtil(context);
        }
        return _instance;
    }

    /** The text of {@code <string name="name">} in assets/values/strings.xml, or null. */
    public String getString(String name) {
        try (InputStream in = mContext.getAssets().open("values/strings.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "string".equals(parser.getName())
                        && name.equals(parser.getAttributeValue(null, "name"))) {
                    return parser.nextText();
                }
            }
        } catch (IOException | XmlPullParserException e) {
            JyLog.e(e.getMessage(), e);
        }
        return null;
    }

    /** Android reads only compiled XML, opened by its path in the APK, which starts with assets/. */
    private XmlResourceParser openXml(String path) throws IOException {
        return mContext.getAssets().openXmlResourceParser("assets/" + path);
    }

    public View getLayout(String path, ViewGroup root) {
        try (XmlResourceParser parser = openXml(path)) {
            return LayoutInflater.from(mContext).inflate(parser, root);
        } catch (IOException e) {
            JyLog.e(e.getMessage(), e);
            return null;
        }
    }

    public Drawable getXMLDrawable(Resources resources, String path) {
        try (XmlResourceParser parser = openXml(path)) {
            return Drawable.createFromXml(resources, parser);
        } catch (IOException | XmlPullParserException e) {
            JyLog.e(e.getMessage(), e);
            return null;
        }
    }

    /**
     * Decodes an image drawn for the given density; a compiled NAME.9.png keeps its nine-patch
     * chunk and becomes a NinePatchDrawable.
     */
    public Drawable getDrawable(String path, int density) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDensity = density;
        try (InputStream in = mContext.getAssets().open(path)) {
            return Drawable.createFromResourceStream(mContext.getResources(), null, in, path, options);
        } catch (IOException e) {
            JyLog.e(e.getMessage(), e);
            return null;
        }
    }
}
