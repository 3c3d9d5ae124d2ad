/*
 * Downloads one file over several parallel ranged requests and reports progress to a Handler. run
 * first reads the content length, splits it into equal blocks, starts one FileDownLoadThread per
 * block on the same file, then polls their volatile counters every 200 ms. Each poll sends a
 * Message whose arg1 is 0 for progress with size text in obj, 1 once all bytes are in, and 2 on
 * failure.
 */
package com.obdatix.downLoad;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;

public class DownLoadTask extends Thread {

    private static final String TAG = "obdatix";
    private int threadNum = 1;   //开启的线程数量
    private String filePath;     //apk保存完整路径
    private String downloadUrl;
    private int  blockSize;       //每一个线程的下载量
    private Handler handler;


    public DownLoadTask(String downloadUrl, int threadNum, String filePath, Handler handler) {
        this.downloadUrl = downloadUrl;
        this.threadNum = threadNum;
        this.filePath = filePath;
        this.handler = handler;
    }

    @Override
    public void run() {
        FileDownLoadThread[] threads = new FileDownLoadThread[threadNum];
        try {
            URL url = new URL(downloadUrl);
            URLConnection urlConnection = url.openConnection();
            // getContentLength gives -1 when the server sends no length, which the check below
            // reports as failure.
            final int fileSize = urlConnection.getContentLength();
            if (urlConnection instanceof HttpURLConnection) ((HttpURLConnection) urlConnection).disconnect();
            if (fileSize<=0){
                System.out.println("读取文件失败");
                handler.sendMessage(handler.obtainMessage(0, 2, 0));
                return;
            }

            //每一个线程的下载量
            blockSize = (fileSize%threadNum)==0?(fileSize/threadNum):(fileSize/threadNum+1);
            //创建文件
            File file = new File(this.filePath);

            //创建每个线程下载对象并且执行下载
            for (int threadId=0;threadId<threads.length;threadId++){
                // blockSize is the ceiling of fileSize/threadNum, so 10 bytes over 3 threads gives
                // 4 each and ranges 0-3, 4-7, 8-11; ids start at 1 because FileDownLoadThread
                // starts at blockSize*(threadId-1).
                threads[threadId] = new FileDownLoadThread(url,file,blockSize,(threadId+1));
                threads[threadId].setName("Thread:"+threadId);
                threads[threadId].start();
            }

            boolean isFinished = false;
            boolean isError = false;

            int downloadedAllSize = 0;

            while (!isFinished){
                // The total is summed from zero on each pass, and isFinished stays true only if no
                // thread is still running.
                downloadedAllSize=0;
                isFinished=true;
                for (int i=0;i<threads.length;i++){
                    downloadedAllSize+=threads[i].getDownloadLength();
                    if (!threads[i].isCompleted())
                        isFinished=false;
                    // An error in any thread ends polling at once; the other threads are not
                    // stopped.
                    if (threads[i].isError()){
                        isError=true;
                        isFinished=true;
                        break;
                    }
                }
                Message msg =Message.obtain();
                if (!isError){
                    // Success is judged by the byte total matching the content length.
                    if (downloadedAllSize==fileSize){
                        msg.arg1=1;
                    }else {
                        msg.arg1=0;
                        NumberFormat nf = NumberFormat.getNumberInstance();
                        nf.setMaximumFractionDigits(2);
                        // Bytes become mebibytes with at most two decimals in the default locale,
                        // so 1572864 of 3145728 bytes gives "1.5M/3M".
                        double down = downloadedAllSize*1.0/1024.0*1.0/1024.0;
                        String downBit = nf.format(down);
                        double all = fileSize*1.0/1024.0*1.0/1024.0;
                        String allBit = nf.format(all);
                        msg.obj = downBit+"M/"+allBit+"M";
                    }
                }else {
                    msg.arg1=2;
                }
                handler.sendMessage(msg);
                /**
                 * 休眠0.2秒钟后再进行循环条件判断，也就是每0.2秒钟向对应主线程发送1条消息（每
                 * 0.2秒钟把当前下载进度传回主线程，更新当前进度）
                 */
                sleep(200);
            }

        }catch (IOException e){
            e.printStackTrace();
            // Failing to connect or to start the threads is reported with the same arg1 of 2 as a
            // thread error.
            handler.sendMessage(handler.obtainMessage(0, 2, 0));
        }catch (InterruptedException e){
            // An interrupt ends polling with no final message to the handler.
            e.printStackTrace();
        }
    }

}
