/*
 * Stand-in for RxDownload (zlc.season:rxdownload, not served here): downloads a URL with OkHttp to
 * a file and reports the progress as DownloadStatus items, one download per upstream item.
 */
package zlc.season.rxdownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import zlc.season.rxdownload.entity.DownloadStatus;

public class RxDownload {
    private static final RxDownload INSTANCE = new RxDownload();
    private final OkHttpClient mClient = new OkHttpClient();
    private String mDefaultSavePath;

    public static RxDownload getInstance() {
        return INSTANCE;
    }

    /**
     * The stand-in downloads each file in one stream, so the thread count is not used.
     */
    public RxDownload maxThread(int max) {
        return this;
    }

    public RxDownload defaultSavePath(String savePath) {
        mDefaultSavePath = savePath;
        return this;
    }

    /**
     * Each upstream item starts a download of url to savePath/saveName (the default save path when
     * savePath is null).
     */
    public <Upstream> Observable.Transformer<Upstream, DownloadStatus> transform(final String url, final String saveName,
                                                                               final String savePath) {
        return new Observable.Transformer<Upstream, DownloadStatus>() {
            @Override
            public Observable<DownloadStatus> call(Observable<Upstream> upstream) {
                return upstream.flatMap(new Func1<Upstream, Observable<DownloadStatus>>() {
                    @Override
                    public Observable<DownloadStatus> call(Upstream item) {
                        return download(url, new File(savePath != null ? savePath : mDefaultSavePath, saveName));
                    }
                });
            }
        };
    }

    private Observable<DownloadStatus> download(final String url, final File file) {
        return Observable.create(new Observable.OnSubscribe<DownloadStatus>() {
            @Override
            public void call(Subscriber<? super DownloadStatus> subscriber) {
                try {
                    Response response = mClient.newCall(new Request.Builder().url(url).build()).execute();
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code() + " for " + url);
                    }
                    long total = response.body().contentLength();
                    file.getParentFile().mkdirs();
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int len;
                        while ((len = in.read(buffer)) != -1 && !subscriber.isUnsubscribed()) {
                            out.write(buffer, 0, len);
                            done += len;
                            subscriber.onNext(new DownloadStatus(done, total < 0 ? done : total));
                        }
                    } finally {
                        out.close();
                        response.close();
                    }
                    subscriber.onCompleted();
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }
}
