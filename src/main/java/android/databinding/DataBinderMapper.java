package android.databinding;

import android.view.View;

import com.calvavik.commonality.adas.R;
import com.calvavik.commonality.adas.databinding.FragmentMainSettingsBinding;
import com.calvavik.obd.databinding.ActivityBindCarBinding;
import com.calvavik.obd.databinding.ActivityBindDeviceBinding;
import com.calvavik.obd.databinding.ActivityObdHistoryDetailBinding;
import com.calvavik.obd.databinding.ActivityObdLiveBinding;
import com.calvavik.obd.databinding.ActivityUpdateBindCarBinding;
import com.calvavik.obd.databinding.FragmentObdBinding;

class DataBinderMapper {
    final static int TARGET_MIN_SDK = 17;

    public DataBinderMapper() {
    }

    /**
     * Returns the generated binding for a single-root layout of this module, or null for any other
     * layout id.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        switch(layoutId) {
                case R.layout.activity_bind_car:
                return ActivityBindCarBinding.bind(view, component);
                case R.layout.activity_bind_device:
                return ActivityBindDeviceBinding.bind(view, component);
                case R.layout.activity_obd_history_detail:
                return ActivityObdHistoryDetailBinding.bind(view, component);
                case R.layout.activity_obd_live:
                return ActivityObdLiveBinding.bind(view, component);
                case R.layout.activity_update_bind_car:
                return ActivityUpdateBindCarBinding.bind(view, component);
                case R.layout.fragment_main_settings:
                return FragmentMainSettingsBinding.bind(view, component);
                case R.layout.fragment_obd:
                return FragmentObdBinding.bind(view, component);
        }
        return null;
    }

    /**
     * No layout here binds several root views, so this always returns null.
     */
    ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /**
     * A null or unknown tag yields 0, so callers must read 0 as "no layout".
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The switch only narrows by String.hashCode, and the equals check still rejects other
        // tags with the same hash. Each case constant must be the hash of the string it compares,
        // or that tag falls through to 0.
        final int code = tag.hashCode();
        switch(code) {
            case -2039758672: {
                if(tag.equals("layout/fragment_main_settings_0")) {
                    return R.layout.fragment_main_settings;
                }
                break;
            }
            case -1993502346: {
                if(tag.equals("layout/activity_obd_live_0")) {
                    return R.layout.activity_obd_live;
                }
                break;
            }
            case -445573320: {
                if(tag.equals("layout/fragment_obd_0")) {
                    return R.layout.fragment_obd;
                }
                break;
            }
            case 14927374: {
                if(tag.equals("layout/activity_update_bind_car_0")) {
                    return R.layout.activity_update_bind_car;
                }
                break;
            }
            case 806345934: {
                if(tag.equals("layout/activity_bind_car_0")) {
                    return R.layout.activity_bind_car;
                }
                break;
            }
            case 1171565478: {
                if(tag.equals("layout/activity_obd_history_detail_0")) {
                    return R.layout.activity_obd_history_detail;
                }
                break;
            }
            case 1222862238: {
                if(tag.equals("layout/activity_bind_device_0")) {
                    return R.layout.activity_bind_device;
                }
                break;
            }
        }
        return 0;
    }

    /**
     * Id 0 gives "_all" and 1 gives "model". Negative or too-large ids give null rather than
     * throwing.
     */
    String convertBrIdToString(int localId) {
        if (localId < 0 || localId >= InnerBrLookup.sKeys.length) {
            return null;
        }
        String tmpVal = InnerBrLookup.sKeys[localId];
        return tmpVal;
    }

    /**
     * Array order defines the numeric ids, so reordering remaps every id.
     */
    private static class InnerBrLookup {
        static String[] sKeys = new String[]{"_all",
            "model"};
    }
}
