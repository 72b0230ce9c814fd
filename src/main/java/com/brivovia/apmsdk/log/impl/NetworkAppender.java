/*
 * Sends each formatted event to the log endpoint with LogUploadUtil.post. append queues the send
 * on LogContext.networkExecutor, and appendSync sends on the caller's thread. UCDNSHelper is asked
 * for an address first. If none comes back, the plain URL is used and a failure marks the host
 * failed. If an IP comes back, the host in the URL is replaced with it and a failure is reported
 * against that IP.
 */
package com.brivovia.apmsdk.log.impl;

import android.text.TextUtils;

import com.brivovia.apmsdk.common.dns.UCDNSHelper;
import com.brivovia.apmsdk.common.utils.LogUploadUtil;
import com.brivovia.apmsdk.log.LogContext;
import com.brivovia.apmsdk.log.LogEvent;

import java.io.IOException;
import java.util.concurrent.Executor;

import org.apache.http.client.ClientProtocolException;

/**
 * 网络日志发送器。
 * 
 */
public class NetworkAppender extends FormatterAppender {
    /**
     * 执行操作的线程池。
     */
    static Executor executor = LogContext.networkExecutor;

    @Override
    public final void appendSync(final LogContext context, final LogEvent event) {
        String line = "";
        // Without a formatter the line stays empty and nothing is sent.
        if (this.formatter != null) {
            line = this.formatter.format(context, event);
        }

        String url = "http://log.service.example/sdk/logv3.htm";
        String host = UCDNSHelper.getHost("http://log.service.example/sdk/logv3.htm");
        if (!TextUtils.isEmpty(line)) {
            // An empty lookup result means the post goes to the plain URL.
            String resolved = UCDNSHelper.lookupIp(url);
            if (TextUtils.isEmpty(resolved)) {
                try {
                    LogUploadUtil.post(url, line);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    // Only protocol and I/O errors mark the host failed; other exceptions are just
                    // printed.
                    UCDNSHelper.onHostFailed(UCDNSHelper.getHost(url));
                } catch (IOException e) {
                    e.printStackTrace();
                    UCDNSHelper.onHostFailed(UCDNSHelper.getHost(url));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // 解析得到IP时，用IP替换地址中的域名
                if (UCDNSHelper.isIpAddress(resolved)) {
                    // A non-empty result that is not an IP address is posted to as returned.
                    resolved = UCDNSHelper.replaceHost(url, resolved);
                }
                if (!TextUtils.isEmpty(resolved)) {
                    try {
                        LogUploadUtil.post(resolved, line);
                    } catch (ClientProtocolException e) {
                        // The failure is reported with the original host together with the host
                        // part of the URL actually posted to.
                        UCDNSHelper.reportFailedIp(host, UCDNSHelper.getHost(resolved));
                        e.printStackTrace();
                    } catch (IOException e) {
                        UCDNSHelper.reportFailedIp(host, UCDNSHelper.getHost(resolved));
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public final void append(final LogContext context, final LogEvent event) {
        // Queues the send and returns at once; the send runs on the network executor.
        NetworkAppender.executor.execute(new Runnable() {
            @Override
            public void run() {
                NetworkAppender.this.appendSync(context, event);
            }
        });
    }
}
