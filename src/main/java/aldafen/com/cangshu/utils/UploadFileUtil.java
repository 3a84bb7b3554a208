/*
 * Sends one multipart POST to URLUtils.UPLOAD_IMG on the calling thread and hands back the raw
 * reply text for the caller to parse.
 */
package aldafen.com.cangshu.utils;

import java.io.File;
import java.io.IOException;

import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.http.httpContor.URLUtils;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads one image as multipart field "file" (plus "token") and returns the reply body,
 * {code, msg, data:"/server/path"}, or "" when the upload fails. Blocking: call it off the main
 * thread.
 */
public class UploadFileUtil {

    public static String toUpload(File file) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        String token = APP.getInstance().getAccess_token();
        // Without a stored access token, the form carries only the file part.
        if (token != null) {
            builder.addFormDataPart("token", token);
        }
        Request request = new Request.Builder().url(URLUtils.UPLOAD_IMG).post(builder.build()).build();
        // try-with-resources closes the response, and with it the body stream, on every path. A
        // new OkHttpClient is built for each upload.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // A non-2xx status, a missing body and an IOException all end as the empty string, so
            // callers cannot tell them apart.
            return response.isSuccessful() && response.body() != null ? response.body().string() : "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
