package com.taldavio.streamer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class BQLRtspService {
        
        public static final String RTSP_TYPE_SERVE = "rtsp";
        public static final String RTSP_TYPE_PROXY = "rtsp-proxy";
        
        private EventHandler mEventHandler;
        private OnStreamListener mOnStreamListener;

        /**
         * Runs on the looper picked in the constructor. Only what == 0 reaches the listener, as
         * OnStream with arg1 as position and arg2 as flag; all other codes are dropped.
         */
        private class EventHandler extends Handler {
                private BQLRtspService mRtspService;

                public EventHandler(BQLRtspService rs, Looper looper) {
                        super(looper);
                        mRtspService = rs;
                }

                @Override
                public void handleMessage(Message msg) {
                        // The listener is read at delivery time, so events still queued when it is
                        // cleared are dropped.
                        if (mOnStreamListener == null)
                                return;

                        if (msg.what == 0) {
                                mOnStreamListener.OnStream(mRtspService, msg.arg1, msg.arg2);
                        }
                }
        }

        /**
         * Native service handle; 0 means never created or already released.
         */
        protected long mRtspContext = 0;

        // Called from native code to resolve a requested URL through the listener.
        @SuppressWarnings("unused")
        private static String getFilePath(  Object rtsp_object_ref,
                                                                                String url) {
                BQLRtspService rtsp = (BQLRtspService) ((WeakReference) rtsp_object_ref).get();

                // The native side holds only a weak reference, so the service may already be
                // collected. In that case, or with no listener, the URL resolves to an empty
                // string.
                OnStreamListener listener = (rtsp == null) ? null : rtsp.mOnStreamListener;
                if (listener == null) {
                        return "";
                }
 
                return listener.OnUrlParser(url);
        }

        // Called from native code; forwards the event to the handler's looper thread.
        @SuppressWarnings("unused")
        private static void postEventFromNative(Object rtsp_object_ref, int what, int arg1,
                int arg2, Object obj) {
                BQLRtspService rtsp =
                        (BQLRtspService) ((WeakReference) rtsp_object_ref).get();

                if (rtsp == null) {
                        return;
                }
              
                // Events are queued only while a listener is set, and are delivered later on the
                // handler's thread.
                if (rtsp.mOnStreamListener != null) {
                        Message m =
                                rtsp.mEventHandler.obtainMessage(what, arg1, arg2, obj);
                        rtsp.mEventHandler.sendMessage(m);
                }
        }

        public BQLRtspService(String origin,String extra_data) {

                Looper looper;
                
                // The creating thread's looper is preferred so callbacks return to that thread;
                // the main looper is the fallback.
                if ((looper = Looper.myLooper()) != null) {
                        mEventHandler = new EventHandler(this, looper);
                } else if ((looper = Looper.getMainLooper()) != null) {
                        mEventHandler = new EventHandler(this, looper);
                } else {
                        mEventHandler = null;
                }
                
                // Passing a WeakReference keeps native code from holding this object alive. The
                // returned handle is passed to every later native call.
                mRtspContext = native_createService(new WeakReference(this),origin,extra_data);
        }

        public void setOnStreamListener(OnStreamListener l) {
                mOnStreamListener = l;
        }

        public long getContext() {
                return mRtspContext;
        }
        
        public int prepareStream(String params) {
                return native_prepareStream(mRtspContext, params);
        }

        public void releaseStream() {
                native_releaseStream(mRtspContext, 1);
        }

        public boolean start(int bind_port) {
                return native_start(mRtspContext, bind_port);
        }

        public void stop() {
                native_stop(mRtspContext);
        }
        
        public void release() {
                // The zero check makes release safe to call twice. Afterwards pushData becomes a
                // no-op.
                if(mRtspContext != 0) {
                        native_deleteService(mRtspContext);
                        mRtspContext = 0;
                }
        }
        
        public void pushData(boolean ftype, ByteBuffer payload, int offset,
                        int size, long timestamp) {
                if(mRtspContext != 0) {
                        native_pushByteBuffer(mRtspContext,ftype, payload, offset,size,timestamp);
                }
        }
        
        public boolean setParams(String newParam) {
                return native_setParams(mRtspContext,newParam);
        }
        
        private native boolean native_setParams(long service,String newParam);

        private native long native_createService(Object rtsp_object_ref,String origin,String extra_data);
        private native int native_prepareStream(long service, String path);
        private native void native_releaseStream(long service, int size);
        private native boolean native_start(long service,int bind_port);
        private native void native_stop(long service);
        private native boolean native_pushArrayByte(long service, boolean ftype, byte[] payload, int offset, int size, long timestamp);
        private native boolean native_pushByteBuffer(long service, boolean ftype, ByteBuffer payload, int offset, int size, long timestamp);
        private native void native_deleteService(long service);
        
        public interface OnStreamListener {

                public String OnUrlParser(String id);

                public boolean OnStream(BQLRtspService rtsp, int position, int flag);
        }

        static {
                System.loadLibrary("streamer");
        }
}
