package com.calvavik.obd.view.activity.binddevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.calvavik.nightvision.protocol.RomClientManager;
import com.calvavik.obd.R;
import com.calvavik.obd.support.CloudUser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.http.javaversion.service.DeviceService;
import com.http.javaversion.service.responce.objects.Device;
import com.net.WifiHelper;
import com.utils.ContextHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.CloudServer;
import standin.Dashcam;

// Bind a device (IMEI from the dashcam, scanned code) and enter its car
@RunWith(RobolectricTestRunner.class)
public class BindDeviceActivityTest {
    private static final String DASHCAM_IMEI = "862107043512386";
    @Rule
    public TemporaryFolder mSdCard = new TemporaryFolder();
    private CloudServer mCloud;
    private Dashcam mDashcam;

    /** Logged in, and linked with the dashcam over the ROM protocol as the home tab links in Mifi mode. */
    @Before
    public void loginAndLink() throws Exception {
        mCloud = CloudUser.startAndLogin("13800000121", "secret121");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        mDashcam = Dashcam.start(mSdCard.getRoot(), true);
        WifiHelper.INSTANCE.init(RuntimeEnvironment.getApplication());
        ContextHelper.INSTANCE.setDeviceIp("127.0.0.1");
        RomClientManager.INSTANCE.start();
        CloudUser.idleUntil("linked with the dashcam", new CloudUser.Check() {
            public boolean done() {
                return RomClientManager.INSTANCE.isConnected();
            }
        });
    }

    @After
    public void stop() {
        RomClientManager.INSTANCE.close();
        mDashcam.stop();
        CloudUser.stop(mCloud);
    }

    @Test
    public void deviceImeiAndScannedSnBindTheDeviceAndTheCarFormSavesThePickedBrand() {
        final BindDeviceActivity bind = Robolectric.buildActivity(BindDeviceActivity.class).setup().get();
        CloudUser.idleUntil("IMEI filled in", new CloudUser.Check() {
            public boolean done() {
                return bind.mBinding.macInput.getText().toString().equals(DASHCAM_IMEI);
            }
        });
        scan(bind, bind.mBinding.scanSn, "SN0003");
        assertEquals("SN0003", bind.mBinding.snInput.getText().toString());

        bind.mBinding.doneBtn.performClick();
        CloudUser.idleUntil("bound", new CloudUser.Check() {
            public boolean done() {
                return bind.isFinishing();
            }
        });
        assertEquals(DASHCAM_IMEI, ContextHelper.INSTANCE.getConnectedDevice().getMac());
        Intent form = shadowOf(bind).getNextStartedActivity();
        final UpdateBindCarActivity car = Robolectric.buildActivity(UpdateBindCarActivity.class, form).setup().get();

        tap(car.mBinding.carBrand);
        ShadowActivity.IntentForResult pick = shadowOf(car).getNextStartedActivityForResult();
        final SelectCarBrandActivity brands = Robolectric.buildActivity(SelectCarBrandActivity.class, pick.intent).setup().get();
        final RecyclerView list = (RecyclerView) brands.findViewById(R.id.list);
        CloudUser.idleUntil("brands listed", new CloudUser.Check() {
            public boolean done() {
                return list.getChildCount() == 3;
            }
        });
        list.getChildAt(1).performClick();
        shadowOf(car).receiveResult(pick.intent, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());
        CloudUser.idleUntil("picked brand shown", new CloudUser.Check() {
            public boolean done() {
                return car.mBinding.carBrand.getText().toString().equals("丰田");
            }
        });

        car.mBinding.remarkInput.setText("家用车");
        car.mBinding.phoneInput.setText("13800000121");
        car.mBinding.carModel.setText("卡罗拉");
        car.mBinding.carYear.setText("2O18");
        car.mBinding.carCapacity.setText("1.8L");
        car.mBinding.carMileage.setText("12000");
        // a year that is not a number is told, not sent
        car.mBinding.doneBtn.performClick();
        assertNotNull(car.mBinding.carYear.getError());
        assertFalse(car.isFinishing());
        car.mBinding.carYear.setText("2018");
        car.mBinding.doneBtn.performClick();
        CloudUser.idleUntil("car saved", new CloudUser.Check() {
            public boolean done() {
                return car.isFinishing();
            }
        });
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        Device saved = new DeviceService().listDevices().toBlocking().first().getDevices().get(0);
        assertEquals(DASHCAM_IMEI + " 家用车 12000 丰田 卡罗拉 2018 1.8L", saved.getMac() + " " + saved.getRemark() + " "
                + saved.getTotalMileage() + " " + saved.getDevAttrValue().getBrandName() + " "
                + saved.getDevAttrValue().getModelName() + " " + saved.getDevAttrValue().getYear() + " "
                + saved.getDevAttrValue().getCapacity());
    }

    /** The scan button opens the scanner; the code it reads comes back into the form. */
    private static void scan(BindDeviceActivity bind, View button, String code) {
        button.performClick();
        ShadowActivity.IntentForResult open = shadowOf(bind).getNextStartedActivityForResult();
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, open.intent).setup().get();
        scanner.handleResult(new Result(code, null, null, BarcodeFormat.QR_CODE));
        shadowOf(bind).receiveResult(open.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
