/*
 * Watches free device storage and empties the audio, video and Original cache folders, reporting
 * the result as a MemoryBean on the EventBus. memoryNotify checks free space first and only calls
 * clearCache when it is below the threshold; otherwise it posts false at once. clearCache deletes,
 * then checks again: it posts true and logs an error if space is still short, false if not. Free
 * space comes from StatFs on the external storage root when it is mounted, else on the data
 * partition.
 */
package com.galdetia.pocapi.media.help;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.galdetia.pocapi.PocApi;
import com.galdetia.pocapi.event.MemoryBean;
import com.galdetia.pocapi.event.base.PocApiCode;
import com.galdetia.pocapi.event.base.PocApiMessage;
import com.galdetia.pocapi.log.ContextHelper;
import com.galdetia.pocapi.log.RLog;
import com.galdetia.pocapi.utils.FileUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class CacheManager {
    private static final String TAG = "CacheManager";

    private final Context context;
    /**
     * Threshold in bytes: 10*1024*1024 = 10,485,760 (10 MiB); free space strictly below this
     * counts as low.
     */
    private final long autoClearLevel =  10*1024*1024;

    public CacheManager() {
        this.context = ContextHelper.get().context();
    }


    /**
     * 清除系统 的缓存文件
     */
    public void clearCache(){
        // Each PathManager getter creates its folder if missing, so the deletes always get an
        // existing directory path.
        FileUtils.deleteAllInDir(PocApi.getPathManager().getAudioCacheDirectory());
        FileUtils.deleteAllInDir(PocApi.getPathManager().getVideoCacheDirectory());
        FileUtils.deleteAllInDir(PocApi.getPathManager().getOriginalCacheDirectory());

        // The recheck goes through the shared instance from PocApi rather than this object, and
        // runs after all three folders are emptied.
        if (PocApi.getCacheManager().isNeedAutoClearCache()){
            //清理后还是不足,去提醒上级运行占用.
            EventBus.getDefault().post(new PocApiMessage<>(PocApiCode.EVENT_memory_notify,new MemoryBean(true)));
            RLog.e(TAG,"设备剩余空间不足,将严重影响影响运行");
        }else{
            EventBus.getDefault().post(new PocApiMessage<>(PocApiCode.EVENT_memory_notify,new MemoryBean(false)));
        }
    }

    public void memoryNotify(){
        if (isNeedAutoClearCache()){
            clearCache();
        }else{
            EventBus.getDefault().post(new PocApiMessage<>(PocApiCode.EVENT_memory_notify,new MemoryBean(false)));
        }

    }

    /**
     * 获取缓存文件的大小
     */
    public String getCacheSize() {
        // Returns the size already formatted as text by FileUtils, covering the whole Cache folder
        // including its audio, video and Original subfolders.
        return FileUtils.getDirSize(PocApi.getPathManager().getCacheDirectory());
    }

    /**
     * 获取设备剩余空间的大小
     */
    public long getFreeSize(){
        long total = 0;
        // The same mounted-storage test PathManager uses to pick its root, so the volume measured
        // is the one the cache lives on.
        if (PocApi.getPathManager().sdCardEnable()){
            total = getSdFreeSize();
        }else{
            total = getRomFreeSize();
        }
        return total;
    }


    public boolean isNeedAutoClearCache(){
        return getFreeSize() < autoClearLevel;
    }

    /**
     * 获取机身内存的剩余空间
     */
    private long getRomFreeSize() {
        File root = Environment.getDataDirectory();

        StatFs sf = new StatFs(root.getPath());
        long blockSize = sf.getBlockSize();
        long blockCount = sf.getBlockCount();
        long availCount = sf.getAvailableBlocks();
		// Products stay in long; e.g. 4096-byte blocks times 2,000,000 available blocks gives
		// 8,192,000,000 bytes, beyond int range.
		long allSize = blockSize * blockCount;
		long freeSize = availCount * blockSize;
        String total_string = Formatter.formatFileSize(context, allSize);
		String free_string = Formatter.formatFileSize(context, freeSize);
		// Logs both the human-readable size and the raw byte count for each figure.
		RLog.d(TAG,"总空间:"+total_string+"-"+allSize +"\n可用:"+free_string+"-"+freeSize);
		return freeSize;
	}
	
	
	private long getSdFreeSize(){
        //得到一个StatFs对象,创建对象时需要传入一个文件路径

        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());

        //得到每个Block的容量
        long blockSize = stat.getBlockSize();
        //得到总的Block的个数
        long totalBlocks = stat.getBlockCount();
        //得到可用的个数
        long availableBlocks = stat.getAvailableBlocks();
        
        //总的空间就可以得到
        long totalSpace = totalBlocks * blockSize;
        //可用的空间
        long availableSpace = availableBlocks * blockSize;

        String total_string = Formatter.formatFileSize(context, totalSpace);
        String available_string = Formatter.formatFileSize(context, availableSpace);
        RLog.d(TAG,"Sd卡的总的容量是:" + total_string+"-"+totalSpace + "\n" + "SD卡的可用容量是:"+available_string+"-"+availableSpace);
		
		// Available blocks count only space usable by the app, not the total free blocks.
		return availableSpace;
	}
	

}
