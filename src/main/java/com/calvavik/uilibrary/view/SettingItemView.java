/*
 * Builds a settings row by inflating a layout into this RelativeLayout and filling its title,
 * content, icon, arrow and background from the SettingChangeView XML attributes. After
 * construction, setContent and setImageViewIcon change the content text and the icon.
 */
package com.calvavik.uilibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvavik.uilibrary.R;

/**
 * 本地框架组件：设置选择条目
 */
public class SettingItemView extends RelativeLayout {

    private TextView mTextViewTitle;
    private TextView mTextViewContent;
    private ImageView mImageViewIcon;
    private ImageView mImageViewArrow;
    /**
     * Resolved background color; when the bg_color attribute is absent it falls back to the
     * default_setting_bar_bg color resource.
     */
    private int bg_color_theme;

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SettingItemView(Context context) {
        super(context);
        initView(context, null);
    }

    /**
     * 初始化View、加载布局
     * @param context
     * @param attrs
     */
    private void initView(Context context, AttributeSet attrs) {

        // Inflating with this as the root attaches the layout's children directly to this view, so
        // findViewById on this and on view reach the same children.
        View view = View.inflate(context, R.layout.layout_setting_item_view, this);
        mTextViewTitle = (TextView) findViewById(R.id.tv_title);
        mTextViewContent = (TextView) findViewById(R.id.tv_content);
        mImageViewIcon = (ImageView) view.findViewById(R.id.iv_setting_icon);
        mImageViewArrow = (ImageView) view.findViewById(R.id.iv_arrow);

        TypedArray typedArr = context.obtainStyledAttributes(attrs, R.styleable.SettingChangeView);
        CharSequence title = typedArr.getText(R.styleable.SettingChangeView_setting_title);
        // getText returns null for an absent attribute; the row then shows empty text.
        if(title == null){
            title = "";
        }
        mTextViewTitle.setText(title);

        CharSequence content = typedArr.getText(R.styleable.SettingChangeView_setting_content);
        if(content == null){
            content = "";
        }
        mTextViewContent.setText(content);

        // The icon is mandatory in XML: construction throws when setting_icon gives no drawable.
        // A view made in code has no attributes and gets its icon from setImageViewIcon.
        Drawable icon = typedArr.getDrawable(R.styleable.SettingChangeView_setting_icon);
        if(icon != null){
            mImageViewIcon.setImageDrawable(icon);
        }else if (attrs != null) {
            // The TypedArray is recycled before throwing because the later recycle call would
            // never be reached.
            typedArr.recycle();
            throw new RuntimeException("SettingChangeView 图像资源为空");
        }

        // The arrow is shown unless show_arrow is false, in which case GONE also removes its space
        // from the layout.
        boolean arrowVisability = typedArr.getBoolean(R.styleable.SettingChangeView_show_arrow,true);
        mImageViewArrow.setVisibility(arrowVisability ? View.VISIBLE: View.GONE);
        bg_color_theme  = typedArr.getColor(R.styleable.SettingChangeView_bg_color, getResources().getColor(R.color.default_setting_bar_bg));
        typedArr.recycle();
        setBackgroundColor(bg_color_theme);

    }


    /**
     * 设置右边内容
     * @param content
     */
    public void setContent(String content) {
        // A null argument is ignored and the previous text stays; an empty string does clear the
        // text.
        if(content != null){
            mTextViewContent.setText(content);
        }
    }

    public void setImageViewIcon(@DrawableRes int resId) {
        mImageViewIcon.setImageResource(resId);
    }

}
