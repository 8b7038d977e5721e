/*
 * Shows a full-width bottom sheet that offers sharing only to the QQ, WeChat and Sina Weibo
 * clients found installed, then hands the chosen platform to ShareSDK's OnekeyShare. The
 * constructor shows the dialog, reshapes its window, installs the grid layout and fills it. The
 * grid's item labels double as the keys that pick the platform in the click handler. The URL,
 * image flag and titles passed in are kept in fields and read when an item is tapped, where they
 * decide between a link share and an image share.
 */
package com.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.calvavik.commonality.adas.R;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog {
    private static final String TAG = "ShareDialog";
    private Context context;
    private AlertDialog dialog;
    private RelativeLayout cancelButton;
    private String shareUrl;
    private GridView mShare_gridView;
    private String titles;
    /**
     * Built once by initIcon and held by reference in the adapter, so grid positions index the
     * same list the click handler reads.
     */
    private List<ShareBean> mShareBeanList;
    /**
     * When true, shareUrl is used as a local image path rather than as a web link.
     */
    private boolean isImage;

    public ShareDialog(final Activity context, String url, boolean isImage, String titles) {
        this.context = context;
        this.shareUrl = url;
        this.isImage = isImage;
        this.titles = titles;
        dialog = new AlertDialog.Builder(context, R.style.shareDialog).create();
        // show() comes before the window is customised because the dialog installs its own content
        // when first shown, which would replace a layout set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager m = context.getWindowManager();
        m.getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // Bottom gravity, match-parent width and zero decor padding together make the dialog span
        // the full screen width at its bottom edge.
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);

        p.width = WindowManager.LayoutParams.MATCH_PARENT;    //宽度填充满屏
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(p);
        window.setContentView(R.layout.share_dialog);
        mShare_gridView = (GridView) window.findViewById(R.id.share_gridView);
        cancelButton = (RelativeLayout) window.findViewById(R.id.share_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // initView needs mShare_gridView, so it must run after the layout has been set and its
        // views looked up.
        initView();
    }

    /**
     * 展示可用的分享图标
     */
    private void initIcon() {
        // Each SDK platform object reports whether its client app is installed; only installed
        // ones get entries, in the fixed order QQ, WeChat friends, WeChat Moments, Weibo. With
        // none installed the list stays empty and the grid shows nothing.
        SinaWeibo sina = new SinaWeibo();
        boolean isSinaWeiBoClient = sina.isClientValid();
        QQ qq = new QQ();
        boolean isQQClient = qq.isClientValid();
        Wechat we = new Wechat();
        boolean isWeChat = we.isClientValid();
        mShareBeanList = new ArrayList<>();

        if (isQQClient) {
            mShareBeanList.add(new ShareBean("QQ", R.drawable.ssdk_oks_classic_qq));
        }
        if (isWeChat) {
            // One installed WeChat client yields two entries, one for friends and one for Moments.
            mShareBeanList.add(new ShareBean("微信好友", R.drawable.ssdk_oks_classic_shortmessage));
            mShareBeanList.add(new ShareBean("朋友圈", R.drawable.ssdk_oks_classic_wechatmoments));
        }
        if (isSinaWeiBoClient) {
            mShareBeanList.add(new ShareBean("新浪微博", R.drawable.ssdk_oks_classic_sinaweibo));
        }
    }

    /**
     * Pairs a label with a drawable id; toString returns the label, which the click handler uses
     * as its dispatch key.
     */
    class ShareBean {
        private String name;
        private int icon;

        public ShareBean(String name, int icon) {
            this.name = name;
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * 初始化适配器
     */
    private void initView() {
        initIcon();
        // Must run after initIcon has built mShareBeanList, which the adapter keeps by reference.
        final GridAdapter adapter = new GridAdapter(mShareBeanList);
        mShare_gridView.setAdapter(adapter);
        mShare_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label must match a case exactly; a label with no matching case falls through
                // the switch and nothing is shared.
                String name = mShareBeanList.get(position).toString();

                switch (name) {
                    case "QQ空间":
                        sharePlatform(shareUrl, QZone.NAME, isImage, titles);
                        break;
                    case "QQ":
                        sharePlatform(shareUrl, QQ.NAME, isImage, titles);
                        break;

                    case "微信好友":
                        sharePlatform(shareUrl, Wechat.NAME, isImage, titles);
                        break;
                    case "朋友圈":
                        sharePlatform(shareUrl, WechatMoments.NAME, isImage, titles);
                        break;
                    case "新浪微博":
                        sharePlatform(shareUrl, SinaWeibo.NAME, isImage, titles);
                        break;
                }
            }
        });
    }

    /**
     * Binds each ShareBean to a share_item row showing its label and icon.
     */
    class GridAdapter extends BaseAdapter {

        private List<ShareBean> mShareBeanList;

        GridAdapter(List<ShareBean> shareBeans) {
            mShareBeanList = shareBeans;
        }

        @Override
        public int getCount() {
            return mShareBeanList.size();
        }

        @Override
        public ShareBean getItem(int position) {
            return mShareBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in their tag, which avoids repeated
            // findViewById lookups; new rows are inflated and tagged once.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.share_item, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_name.setText(mShareBeanList.get(position).getName());
            holder.iv_icon.setImageResource(mShareBeanList.get(position).getIcon());
            return convertView;
        }

        class ViewHolder {
            public TextView tv_name;
            public ImageView iv_icon;
        }

    }

    /**
     * Closes the dialog; the cancel button calls this.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * 设置弹出框属性
     *
     * @param url      资源路径
     * @param platform 分享平台
     */
    private void sharePlatform(String url, String platform, boolean isPic, String titles) {
        // Builds one OnekeyShare request for the given platform, with SSO disabled for
        // authorisation and the target platform set on the request.
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        if (platform != null) {
            oks.setPlatform(platform);
        }
        // Weibo gets the titles followed by the URL as its text in link mode and empty text in
        // image mode, while every other platform gets just the titles.
        if (platform.equals(SinaWeibo.NAME)) {
            if (!isPic) {
                oks.setText(titles + url);
            } else {
                oks.setText("");
            }

        } else {
            oks.setText(titles);
        }
        // Link mode sets a fixed title and uses the URL as both the link and the title link; image
        // mode instead passes the URL as a local image path.
        if (!isPic) {
            // title标题
            oks.setTitle("ADAS夜驾卫士");
            // titleUrl是标题的网络链接
            oks.setUrl(url);
            oks.setTitleUrl(url);
            if (!platform.equals(SinaWeibo.NAME)) {
                // Non-Weibo link shares use a fixed remote icon as their thumbnail, while Weibo
                // receives the URL as an image path.
                oks.setImageUrl("http://pp.myapp.com/ma_icon/0/icon_52451124_1497003302/96");
            } else {
                oks.setImagePath(url);
            }
        } else {
            // All three branches set the same image path, so every platform is handled alike in
            // image mode.
            if (platform.equals(Wechat.NAME)) {
                oks.setImagePath(url);
            } else if (platform.equals(QQ.NAME)) {
                oks.setImagePath(url);

            } else {
                oks.setImagePath(url);
            }
        }

        // comment是我对这条分享的评论
        oks.setComment("我是测试评论文本");
        // site分享此内容的网站名称
        oks.setSite(context.getString(com.http.R.string.app_name));
        // 启动分享
        oks.show(context);
    }

}
