/*
 * Runnable that shows a short "安装失败" Toast through the application instance; it must run on a
 * Looper thread.
 */
package app.download;

import android.widget.Toast;

import com.telvotor.identify.App;

/**
 * 安装失败提示任务
 * 显示"安装失败"Toast
 */
public final class InstallFailureToast implements Runnable
{
    @Override
	// 显示安装失败提示
    public final void run()
    {
		// 使用应用上下文创建Toast
        Toast.makeText(App.getInstance(), "安装失败", Toast.LENGTH_SHORT).show();
    }
}
