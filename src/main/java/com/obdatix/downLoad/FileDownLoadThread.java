/*
 * Fetches one byte range of a URL and writes it at the matching offset of a shared file, so
 * several instances can fill one file in parallel. The volatile fields are written only by this
 * thread and read by DownLoadTask's polling loop: downloadLength grows as bytes land, isCompleted
 * is set after the stream ends and isError on any IO failure.
 */
package com.obdatix.downLoad;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

public class FileDownLoadThread extends Thread {
    private static final String TAG = "FileDownLoadThread";
    private URL downloadUrl;
    private File file;
    private int threadId;
    private int blockSize;

    private volatile boolean isCompleted = false;
    private volatile int downloadLength = 0;
    private volatile boolean isError = false;


    public FileDownLoadThread(URL downloadUrl, File file, int blockSize, int threadId) {
        this.downloadUrl = downloadUrl;
        this.file = file;
        this.threadId = threadId;
        this.blockSize = blockSize;
    }

    @Override
    public void run() {
        BufferedInputStream bis = null;
        RandomAccessFile raf=null;

        try {
            URLConnection urlConnection = downloadUrl.openConnection();
            urlConnection.setAllowUserInteraction(true);
            // With threadId 2 and blockSize 4 the range is bytes 4-7, and the start also serves as
            // the file offset for seek.
            int startPos = blockSize *(threadId-1);
            //线程ID从1开始
            int endPos = blockSize*threadId-1;
            //设置每一个线程的开始位置和结束位置（请求的头）
            urlConnection.setRequestProperty("Range","bytes="+startPos+"-"+endPos);
            byte[] bytes=new byte[1024];
            bis = new BufferedInputStream(urlConnection.getInputStream());
            // Each thread opens its own RandomAccessFile; "rwd" writes content synchronously, and
            // seek places this block without touching the others.
            raf=new RandomAccessFile(file,"rwd");
            raf.seek(startPos);
            int len =-1;
            while ((len = bis.read(bytes,0,1024))!=-1){

                //把下载的数据写入文件中
                raf.write(bytes,0,len);
                // Only this thread writes the counter, so the non-atomic += loses no updates and
                // volatile makes each new value visible to the poller.
                downloadLength+=len;
            }
            isCompleted=true;
        }catch (IOException e){
            isError=true;
            e.printStackTrace();
        }finally {
            if (bis!=null){
                try {
                    bis.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
            if (raf!=null){
                try {
                    raf.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isCompleted(){
        return isCompleted;
    }

    public boolean isError(){
        return isError;
    }

    public int getDownloadLength(){
        return downloadLength;
    }
}
