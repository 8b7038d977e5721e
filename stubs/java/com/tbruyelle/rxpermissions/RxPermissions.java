// Stand-in for RxPermissions (com.tbruyelle.rxpermissions), which no registry serves.
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import rx.Observable;
import rx.Subscriber;

/**
 * Asks for runtime permissions through the activity (a fragment without a view makes the request
 * and gets the answer) and emits true when all of them are granted. Subscribe on the main thread.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final Context mContext;

    private RxPermissions(Context context) {
        mContext = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean granted = true;
                for (String permission : permissions) {
                    granted &= ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
                }
                if (granted) {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                    return;
                }
                RequestFragment fragment = new RequestFragment();
                fragment.mPermissions = permissions;
                fragment.mSubscriber = subscriber;
                ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction()
                        .add(fragment, TAG).commitNow();
            }
        });
    }

    public static class RequestFragment extends Fragment {
        String[] mPermissions;
        Subscriber<? super Boolean> mSubscriber;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(mPermissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            boolean granted = grantResults.length == mPermissions.length;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            mSubscriber.onNext(granted);
            mSubscriber.onCompleted();
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
