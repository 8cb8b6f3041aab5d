/*
 * Wraps a multipart body so that an upload reports its progress. writeTo wraps OkHttp's sink in a
 * counting sink, lets the wrapped body write through it, then flushes. Each write adds to a
 * running byte count, and the callback gets the percent done, the bytes per whole second since
 * wrapping, and whether every byte has been written.
 */
package com.obdeno.common.http.request;

import com.obdeno.common.http.ApiCallback;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    private BufferedSink sink;
    private MultipartBody requestBody;

    private ApiCallback callback;

    private long startTime;

    public ProgressRequestBody(MultipartBody requestBody, ApiCallback callback) {
        this.requestBody = requestBody;
        this.callback = callback;
    }

    private Sink countingSink(Sink sink) {
        // Timing starts when the sink is wrapped, which happens on each writeTo.
        startTime = System.currentTimeMillis();
        return new ForwardingSink(sink) {
            long bytesWritten = 0L;
            long contentLength = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The length is read once on the first write and kept; a zero result is read again
                // on every later write.
                if (contentLength == 0) {
                    contentLength = contentLength();
                }
                bytesWritten += byteCount;
                if (callback != null) {
                    long currentTime = (System.currentTimeMillis() - startTime) / 1000;
                    // Elapsed time under one second counts as one, so speed never divides by zero;
                    // for example, 3000 bytes written in 0.4 s give a speed of 3000.
                    currentTime = currentTime == 0 ? currentTime + 1 : currentTime;
                    long speed = bytesWritten / (currentTime);

                    // The percent uses long arithmetic before the int cast, so 512 of 2048 bytes
                    // gives 25.
                    callback.onProgress((int) (100 * bytesWritten / contentLength), speed, bytesWritten == contentLength);

                }
            }
        };
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        this.sink = Okio.buffer(countingSink(sink));
        requestBody.writeTo(this.sink);
        this.sink.flush();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }
}
