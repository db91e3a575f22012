/*
 * Gates calls to the app's protected paths. While a shared pause flag is set, those calls are
 * cancelled and fail before reaching the network. A 401 from such a path sets the flag and tries a
 * silent login on the calling thread. A successful login clears the flag and posts a
 * TokenLoginEvent; otherwise the flag stays set until unlock() is called.
 */
package com.norvinex.xcgs.http;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class HttpInterceptor implements Interceptor{

    private AtomicBoolean pause = new AtomicBoolean(false);

    private static HttpInterceptor _ins = null;

    public static synchronized HttpInterceptor ins(Context context){
        if(_ins == null){
            _ins = new HttpInterceptor(context);
        }
        return _ins;
    }

    private Context context;

    private HttpInterceptor(Context context){
        this.context = context;
        // Only the application context is kept, so the singleton does not hold on to the Context
        // passed in.
        if(this.context != null)
            this.context = context.getApplicationContext();
    }

    public void unlock(){
        pause.set(false);
    }

    public void lock(){
        pause.set(true);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        URL url = request.url().url();

        Log.d("net-city","sent get request: " + url);
        boolean protect = false;  //是否需要被保护的URL
        if(url.getHost().contains(Constants.HOST) && url.getPath().startsWith(Constants.HOME_PATH)){
            protect = true;
        }
        Call call = chain.call();

        if (!call.isCanceled() && pause.get() && protect) {
            Log.d("net-city","请求的URL需要登录，直接被拦截，等待登录完成再发送请求");
            call.cancel();
            throw new IOException("需要认证才能继续访问保护接口");
        }

        Response response = chain.proceed(request);

        if(protect && response.code() == 401){
            Log.d("net-city","服务器返回401");
            pause.set(true);
            if(context!=null){

                boolean ok = Constants.silenceLogin(context,null);
                Log.d("net-city","静默登录结果为：" + ok);
                if(ok){
                    pause.set(false);
                    EventBus.getDefault().post(new TokenLoginEvent());
                }
            }
        }
        // The 401 response is returned as it came, even when the silent login succeeded.
        return response;
    }
}
