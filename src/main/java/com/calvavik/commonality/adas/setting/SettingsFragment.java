/*
 * Builds a three-row settings list (app update, device update, clear cache) and routes taps by
 * each row's id. The app update row runs a version check through UpdateService and can start a
 * DownloadManager download. The device row opens VerUpdateActivity, and the cache row deletes
 * photo files and runs CleanStorageService. Rx chains do their work on the io scheduler and
 * deliver on the main thread, where dialogs are dismissed and adapter rows are refreshed in place.
 * The adapter list and its SettingMenu objects are shared state: handlers change a row's value,
 * then notify the row at that row's index. onActivityCreated must run before any tap, because it
 * creates mAdapter and registers this fragment as the listener.
 */
package com.calvavik.commonality.adas.setting;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.http.javaversion.service.SelfUpdateService;
import com.http.javaversion.service.UpdateService;
import com.http.javaversion.service.responce.VersionInfoResponse;
import com.http.javaversion.service.responce.objects.VersionInfo;
import com.calvavik.commonality.adas.R;
import com.calvavik.commonality.adas.adapter.SettingMenuAdapter;
import com.calvavik.commonality.adas.databinding.FragmentMainSettingsBinding;
import com.calvavik.commonality.adas.pojo.SettingMenu;
import com.calvavik.commonality.adas.viewmodel.SettingsViewModel;
import com.calvavik.nightvision.protocol.rom.response.VersionResponce;
import com.calvavik.nightvision.protocol.rx.RxRomInterface;
import com.utils.Constant;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingsFragment extends BaseFragment implements SettingMenuAdapter.OnItemClickListener {

    private static final String TAG = "SettingsFragment";

    private FragmentMainSettingsBinding mBinding;
    private SettingsViewModel mViewModel;
    /**
     * Null until onActivityCreated runs; the Rx callbacks below use it to refresh rows.
     */
    public SettingMenuAdapter mAdapter;
    /**
     * Holds the dialog from the most recent app version check, so that check's callbacks dismiss
     * the current one.
     */
    private ProgressDialog mLoading; // 弹框

    private SettingMenu mVersionUpdateMenu;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the root view itself.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_settings, container, false);
        // A new view model is built for each view and released in onDestroyView.
        mViewModel = new SettingsViewModel(this);
        mBinding.setModel(mViewModel);
        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewModel.destroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The displayed version string is the same literal passed to checkVer, so the two only
        // stay in step if edited together.
        mVersionUpdateMenu = new SettingMenu(getString(R.string.version_update), SettingMenu.UPDATE, "1.1.4");
        mAdapter = new SettingMenuAdapter(getActivity());
        // Insertion order fixes the row positions 0, 1 and 2; onClick dispatches on the id, not
        // the position.
        mAdapter.getList().add(mVersionUpdateMenu);
        mAdapter.getList().add(new SettingMenu(getString(R.string.device_uodate), 1));
        // The size shown is measured synchronously on the main thread while the list is built. It
        // covers the same directory that deleteThumb later empties.
        mAdapter.getList().add(new SettingMenu(getString(R.string.clean_cache), SettingMenu.CLEAN_STORAGE, CleanStorageService.fileSize(new File(Constant.PHOTOS_PATH))));
        mAdapter.setOnItemClickListener(this);
        mBinding.menu.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mBinding.menu.setAdapter(mAdapter);

    }

    @Override
    public void onClick(final SettingMenu menu) {
        // Dispatches on SettingMenu.id; unknown ids fall to default and do nothing.
        switch (menu.id) {
            case SettingMenu.UPDATE:
                checkAppVersion();
                break;

            //设备版本更新
            case 1:
                Intent intent = new Intent(getActivity(), VerUpdateActivity.class);
                this.startActivity(intent);
                break;

            // 清除缓存
            case SettingMenu.CLEAN_STORAGE:
                // Not cancelable, so it stays up until onError or onNext dismisses it.
                final ProgressDialog dialog = new ProgressDialog(getContext());
                dialog.setMessage("正在清除缓存");
                dialog.setCancelable(false);
                dialog.show();

                // Runs on the main thread before the Rx stream starts, so the directory entries
                // are already gone when cleanStorage runs.
                deleteThumb(Constant.PHOTOS_PATH);

                Subscription subscribe = new CleanStorageService().cleanStorage()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<String>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                dialog.dismiss();
                                Toast.makeText(getContext().getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(String s) {
                                dialog.dismiss();
                                // The row always becomes "0B" after success; the emitted string
                                // only chooses which toast is shown.
                                menu.setValue("0B");
                                mAdapter.notifyItemChanged(mAdapter.getList().indexOf(menu));
                                // An emitted "0B" is treated as nothing having been cleared.
                                if ("0B".equals(s)) {
                                    Toast.makeText(getContext().getApplicationContext(), "暂无缓存", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getContext().getApplicationContext(), "清除缓存成功", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                manageSubscription(subscribe);

                break;

            default:
                break;
        }
    }

    /**
     * Deletes every direct entry of strPath. A missing path or a non-directory makes listFiles
     * return null, so nothing happens.
     */
    public void deleteThumb(String strPath) {
        File dir = new File(strPath);
        File[] files = dir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                String fileName = files[i].getName();
                File file = new File(strPath + File.separator + fileName);
                // The boolean result is ignored; File.delete removes only files and empty
                // directories.
                file.delete();
            }
        }
    }
     //检查app版本
    private void checkAppVersion() {
        // A new dialog replaces the field on each call; the earlier one is not referenced again.
        mLoading = new ProgressDialog(getContext());
        mLoading.setIndeterminate(true);
        mLoading.setMessage(getString(R.string.check_updating));
        mLoading.show();
        Subscription subscription =
                new UpdateService().checkVer("1.1.4", "com.calvavik.commonality.adas", "19")
        .subscribeOn(Schedulers.io()) // 后台
        .observeOn(AndroidSchedulers.mainThread()) // 主线程
        .subscribe(new Subscriber<VersionInfoResponse>() {
                   @Override
                   public void onCompleted() {
                   }

                   @Override
                   public void onError(Throwable e) {
                       Log.d(TAG, "checkAppVersion onError", e);
                       if (mLoading != null) {
                           mLoading.dismiss();
                       }
                       handleModelLayerError(e);
                   }

                   @Override
                   public void onNext(VersionInfoResponse response) {
                       Log.d(TAG, "checkAppVersion onNext " + response);
                       if (mLoading != null) {
                           mLoading.dismiss();
                       }
                       // Only the first VersionInfo is offered; an empty list means no newer
                       // version and shows a toast instead.
                       if (!response.getVersionInfo().isEmpty()) {
                           showAppUpdateDialog(response.getVersionInfo().get(0));
                       } else {
                           Toast.makeText(getContext().getApplicationContext(), R.string.no_new_version, Toast.LENGTH_SHORT).show();
                       }
                   }
               }

        );
        manageSubscription(subscription);
    }
    //显示程序更新dialog
    private void showAppUpdateDialog(final VersionInfo versionInfo) {
        // Shows a two-button dialog; the positive button queues the download, and cancel only
        // closes the dialog.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.new_version_available)
                .setMessage(R.string.msg_update_now)
                .setPositiveButton(R.string.download_and_install, new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // 这里开启下载
                        DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                        DownloadManager.Request req = new DownloadManager.Request(Uri.parse(versionInfo.getDownUrl()));
                        // 在通知栏里显示
                        req.setTitle(getString(R.string.app_update, getString(R.string.app_name)));
                        req.setDescription(getString(R.string.app_update_downloading));
                        // enqueue returns the download id, which is the only link passed to
                        // SelfUpdateService.
                        long id = downloadManager.enqueue(req);

                        Intent intent = new Intent(getActivity(), SelfUpdateService.class);
                        // The service receives the id under the extra key "id".
                        intent.putExtra("id", id);
                        getActivity().startService(intent);
                        Toast.makeText(getActivity().getApplicationContext(), R.string.app_will_auto_install_after_downloading, Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Asks RxRomInterface for the device ROM version and shows it, in a reformatted form, as the
     * value of the given row.
     */
    void getCurrentVersion(final SettingMenu menu) {
        RxRomInterface.getRomVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VersionResponce>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(VersionResponce rsp) {
                        String result = rsp.getVersion();
                        if (!TextUtils.isEmpty(result)) {
                            // Example: "xx_v001_001008" becomes "XX_V001_001008" and splits on
                            // "_V" into ["XX", "001_001008"]; array[1] is kept.
                            String[] array = result.toUpperCase().split("_V");
                            if (array != null && array.length >= 2) {
                                String subVerson = array[1];
                                if (!TextUtils.isEmpty(subVerson)) {
                                    // 1.检查版本号格式是否符合 V001_001008
                                    String regExp = "^\\d{3}_\\d{3}.*$";
                                    Pattern p = Pattern.compile(regExp);
                                    Matcher m = p.matcher(subVerson);
                                    if (m.matches()) { // 2.按位截取数字
                                        // Example "001_001008": major = 1 from "001", minor = 0
                                        // from index 4, patch = 1 from indices 5–6, giving
                                        // "V1.001".
                                        int major = Integer.parseInt(subVerson.substring(0, 3)); //版本号 的主版本号
                                        int minor = Integer.parseInt(subVerson.substring(4, 5)); // 次版本号
                                        int patch = Integer.parseInt(subVerson.substring(5, 7)); // 补丁版本号
                                        Constant.isMifiVer = "V" + major + "." + minor + "0" + patch;
                                    }
                                }
                            }
                        }
                        // Runs even when parsing is skipped, so the row shows whatever
                        // Constant.isMifiVer already holds.
                        menu.setValue(Constant.isMifiVer);
                        mAdapter.notifyItemChanged(mAdapter.getList().indexOf(menu));
                    }
                });
    }

}
