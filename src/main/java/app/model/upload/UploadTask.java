package app.model.upload;

/**
 * desc: 一个上传任务，如文件或视频
 */

public class UploadTask {
    /**
     * 服务器上的uploadId
     */
    public String uploadId;
    /**
     * 文件的远程地址
     */
    public String remoteUrl;
    /**
     * 本地缓存地址
     */
    public String filePath;
    /**
     * 文件大小
     */
    public long fileSize;
    /**
     * 文件名称
     */
    public String fileName;
    /**
     * 上传是否完成
     */
    public boolean finished = false;
}
