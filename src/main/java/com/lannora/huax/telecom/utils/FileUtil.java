/*
 * Binds one file path, root/dirname/filename, and offers helpers to create, read, write, copy and
 * delete files under external storage. From Android Q on, the Context constructor uses the app's
 * external files directory as the root; otherwise, and always in the Context-free constructor, the
 * root is the shared external storage directory. Both constructors create the directory and an
 * empty file when the file is missing, printing and swallowing any IOException. Static helpers
 * check storage state and delete files or directory trees by path.
 */
package com.lannora.huax.telecom.utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtil {

    /**
     * Ends with a separator once a constructor has run, so dirname can be appended directly.
     */
    private String SDCardRoot = "";
    private String dirname;
    private String filename;
    private String filepath = "";


    public FileUtil(String dirname,String filename){
        this.dirname = dirname;
        this.filename = filename;
        SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        filepath = SDCardRoot + dirname + File.separator + filename;
        if (!isFileExist()){
            try {
                createFileInSDCard();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 构造函数
     * @param dirname dir的名字
     * @param filename file的名字
     * */
    public FileUtil(Context mContext,String dirname,String filename){
        this.dirname = dirname;
        this.filename = filename;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q){
            SDCardRoot =   mContext.getExternalFilesDir(null).getAbsolutePath() + File.separator;
        }else {
            SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        }

        filepath = SDCardRoot + dirname + File.separator + filename;
        if (!isFileExist()){
            try {
                createFileInSDCard();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Unlike SDCardRoot, the returned path has no trailing separator.
     */
    public static String getFileInSDCardPath(Context mContext){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q){
            return  mContext.getExternalFilesDir(null).getAbsolutePath() ;
        }else {
            return Environment.getExternalStorageDirectory().getAbsolutePath() ;
        }

    }
    /**
     * 在SD卡上创建文件
     *
     * @throws IOException
     * */
    public File createFileInSDCard() throws IOException {
        File file = new File(SDCardRoot + dirname);
        // mkdirs creates every missing parent, so a nested dirname such as "hx/zzjh/image" works
        // here.
        if (!file.exists()){
            file.mkdirs();
        }
        File file2 = new File(filepath);
        if (!file2.exists()) {
            file2.createNewFile();
        }
        return file2;

    }

    /**
     * 在SD卡上删除文件
     *
     * @throws IOException
     * */
    public void deleteFileInSDCard() throws IOException {
        // The directory is recreated if absent before the delete, so it stays in place even after
        // the file is removed.
        new File(SDCardRoot + dirname).mkdir();
        new File(filepath).delete();
    }

    /**
     * 判断文件是否存在
     * */
    public boolean isFileExist() {
        File file = new File(filepath);
        return file.exists();
    }

    /**
     * 判断SD卡是否可用
     * */
    public static boolean isSDCardEnable() {
        // True only when the state is MEDIA_MOUNTED; a read-only mount counts as unavailable.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public String getFilePath(){
        return this.filepath;
    }

    /**
     * 读一行<br>
     * 读的是filename
     * */
    public String readLine() {
        // Returns only the first line, or null when the file is empty, missing or unreadable.
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        String str = null;
        try {
            fileReader = new FileReader(filepath);
            bufferedReader = new BufferedReader(fileReader);
            str = bufferedReader.readLine();
            bufferedReader.close();
            fileReader.close();
            return str;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 在文件中写入
     * @param str
     * @param append 是否追加
     */
    public void writeGeneralFile(String str,boolean append){
        // With append false the file is truncated and replaced by str; with true, str is added at
        // the end. No line separator is added, so str must carry any it needs.
        FileWriter fileWriter = null;
        try {
             fileWriter = new FileWriter(filepath,append);
            if (fileWriter != null){
                fileWriter.write(str);
                fileWriter.close();
            }
        }catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 读取文件
     * @return 返回读出的String
     */
    public String readGeneralFile(){
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        String line = "";
        String total = "";
        try {
            fileReader = new FileReader(filepath);
            bufferedReader = new BufferedReader(fileReader);
            try {
                // Lines are joined with no separator, so a file holding "a" and "b" on two lines
                // reads back as "ab". A missing file gives "".
                while ((line = bufferedReader.readLine()) != null){
                    total += line;
                }
            }catch (IOException e) {
                e.printStackTrace();
            }
            try {
                bufferedReader.close();
            }catch (IOException e) {
                e.printStackTrace();
            }
        }catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return total;
    }

    /**
     * 在dirName下创建fileName，并把当前文件的内容复制到dirname下的tmp.txt
     */
    public void copy(String dirName,String fileName){

        // The new file dirName/fileName is created empty. The content goes to tmp.txt inside this
        // object's own dirname field, not inside dirName, with every line ending in "\r\n".
        StringBuilder sb = new StringBuilder();
        try {
            createFileInSDCard(fileName,dirName);
            File f2 = new File(SDCardRoot + dirname + File.separator + "tmp.txt");
            FileReader fr = new FileReader(filepath);
            BufferedReader br = new BufferedReader(fr);
            FileOutputStream fos = new FileOutputStream(f2);
            String line = "";
            while((line = br.readLine()) != null){
                sb.append(line);
                sb.append("\r\n");
            }
            fos.write(sb.toString().getBytes());
            fos.flush();
            fos.close();
            fr.close();
            br.close();


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public File createFileInSDCard(String fileName,String dirName) throws IOException {
        // mkdir creates only the last path level, so if dirName's parent is missing, createNewFile
        // throws IOException. An existing file is kept unchanged.
        new File(SDCardRoot+ dirName).mkdir();
        File file = new File(SDCardRoot + dirName + File.separator + fileName);
        file.createNewFile();
        return file;

    }


    /**
     * 删除目录及目录下的文件
     * @param filePath 要删除的目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String filePath) {
        boolean flag = false;
        //如果filePath不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        // A missing path or a plain file returns false without deleting anything.
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        flag = true;
        // Children are removed depth first. The loop stops at the first failed delete and returns
        // false, leaving the remaining entries and this directory in place.
        File[] files = dirFile.listFiles();
        //遍历删除文件夹下的所有文件(包括子目录)
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                //删除子文件
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            } else {
                //删除子目录
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) {
            return false;
        }
        //删除当前空目录
        return dirFile.delete();
    }

    /**
     * 删除单个文件
     * @param filePath 被删除文件的文件路径
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // Returns false for a directory or a missing path, so directories must go through
        // deleteDirectory.
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

}
