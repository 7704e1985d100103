/*
 * Renders match achievement cards and saves them as JPEG files in shared storage.
 * downloadHonorImages sends a hero-history request, walks the returned match list and, for each
 * achievement code, calls createHonorImage unless a file for the same open id, role id, time and
 * code already exists. createHonorImage loads the hero picture and scales it to 510x306. It draws
 * a badge, the role name, the map and the KDA text, and a win or lose stamp, then writes the file
 * and asks the media scanner to index it. Each return path of the response handler reports the
 * storage directory to the callback.
 */
package com.tencent.gamehelper.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;

import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.bible.vangogh.Vangogh;
import com.tencent.common.log.TLog;
import com.tencent.common.util.StorageConfig;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.HeroHistoryRequest;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class HonorImageUtil {

    public static void createHonorImage(Context context, String path, String strImageId, String heroPic, int honor,
                                        String strRoleName, String strMapName, int selfCampKill,int otherCampKill,
                                        String strKdaDesc, int winOrLose, String openId, long roleId, String strTime) {
        // Loads the hero picture with caching turned off; a null result means there is no image,
        // so nothing is drawn or written.
        Bitmap gameBitmap = Vangogh.getBitmap(heroPic, new ImageOptions().setCacheable(false));
        if (gameBitmap == null) {
            return;
        }

        int honorResId = 0;
        // Honor codes 1 to 7 each pick a badge; any other value draws no card.
        switch (honor) {
            case 1:
                honorResId = AppResources.Drawable2.moment_honor_3kill;
                break;
            case 2:
                honorResId = AppResources.Drawable2.moment_honor_4kill;
                break;
            case 3:
                honorResId = AppResources.Drawable2.moment_honor_5kill;
                break;
            case 4:
                honorResId = AppResources.Drawable2.moment_honor_super;
                break;
            case 5:
                honorResId = AppResources.Drawable2.moment_honor_mvp;
                break;
            case 6:
                honorResId = AppResources.Drawable2.moment_honor_5s;
                break;
            case 7:
                honorResId = AppResources.Drawable2.moment_honor_6s;
                break;
            default:
                // Codes outside 1 to 7 release the loaded picture before returning, because no
                // later step will.
                gameBitmap.recycle();
                return;
        }

        // Any value other than 1 gets the fail stamp, including 0 from a missing field.
        int winOrLoseResId = 0;
        if( winOrLose == 1 ){//1为胜利
            winOrLoseResId = AppResources.Drawable2.moment_honor_success;
        }else{
            winOrLoseResId = AppResources.Drawable2.moment_honor_fail;
        }

        // The picture is stretched to exactly 510x306 whatever its aspect ratio; the canvas uses
        // RGB_565, which has no alpha, since the result is saved as JPEG.
        Bitmap scaledGameBitmap = Bitmap.createScaledBitmap(gameBitmap, IMAGE_WIDTH, IMAGE_HEIGHT, false);
        Bitmap outputImage = Bitmap.createBitmap(scaledGameBitmap.getWidth(), scaledGameBitmap.getHeight(), Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(outputImage);
        canvas.drawBitmap(scaledGameBitmap, 0, 0, null);


        // The badge resource is scaled to 300x75 and drawn at the top-left corner of the card.
        Bitmap honorSource = BitmapFactory.decodeResource(context.getResources(), honorResId);
        Bitmap honorBackground = Bitmap.createScaledBitmap(honorSource, 300, 75, false);

        Bitmap decodeBackground = Bitmap.createScaledBitmap(honorBackground, 300, 75, false);
        canvas.drawBitmap(decodeBackground, 0, 0, null);

        // 写字
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize(20);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // Names longer than 10 characters keep their first 9 characters and gain "...":
        // "ABCDEFGHIJKL" becomes "ABCDEFGHI...".
        if(strRoleName.length() > 10){
            strRoleName = strRoleName.substring(0,9) + "...";
        }
        // Text coordinates are baselines in the 510x306 card: the name sits at the left near the
        // bottom, the map and KDA lines start at x=205, and the 100x45 stamp goes at x=390.
        canvas.drawText(strRoleName, 15, 278, paint);

        paint.setTypeface(Typeface.DEFAULT);
        canvas.drawText(strMapName, 205, 265, paint);

        paint.setTextSize(18);
        canvas.drawText(String.valueOf(strKdaDesc), 205,290, paint);

        Bitmap winOrLoseSource = BitmapFactory.decodeResource(context.getResources(), winOrLoseResId);
        Bitmap winOrLoseBitmap = Bitmap.createScaledBitmap(winOrLoseSource, 100, 45, false);
        canvas.drawBitmap(winOrLoseBitmap, 390,250, null);

        // The name is openId_roleId_time_honor.jpg, the same pattern downloadHonorImages checks to
        // skip cards it already has, so the two must stay in step; any old file with this name is
        // deleted so the new render replaces it.
        File honorDir = new File(path, openId + "_" + roleId + "_" + strTime + "_" + honor + ".jpg");
        if (honorDir.exists()) {
            honorDir.delete();
        }
        FileOutputStream fos = null;
        try {
            honorDir.createNewFile();
            fos = new FileOutputStream(honorDir);
            // JPEG at quality 100, followed by a media-scan broadcast so gallery apps can see the
            // file. An IOException is only printed, and the bitmaps below are still recycled.
            outputImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            Uri uri= Uri.fromFile(honorDir);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        // Recycling the intermediate bitmaps frees their pixel memory right away, which matters
        // when many cards are drawn in one loop.
        gameBitmap.recycle();
        scaledGameBitmap.recycle();
        honorSource.recycle();
        honorBackground.recycle();
        winOrLoseSource.recycle();
        winOrLoseBitmap.recycle();
        outputImage.recycle();
    }

    public static void downloadHonorImages(final Context context, int game, final String gameName, final Role role, final long deadline, final SaveCallback callback) {
        HeroHistoryRequest heroHistoryRequest = new HeroHistoryRequest(game, gameName, role.f_roleId, deadline);
        heroHistoryRequest.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject data, Object rsp) {
                // The storage directory is created on demand before any result is examined, so
                // even a failed request hands the callback an existing directory.
                String storagePath = StorageConfig.getStoragePath();
                File storage = new File(storagePath);
                if (!storage.exists()) {
                    storage.mkdirs();
                }

                TLog.i("mvp", "result:" + flag + ", returnCode:" + errCode + ", openId:" + role.f_openId + ", roleId:" + role.f_roleIcon);
                // A nonzero flag or error code, a missing "data" object or a missing "list" array
                // each report the directory and stop, so the callback fires alike for success and
                // failure.
                if (flag != 0 || errCode != 0) {
                    if (callback != null) {
                        callback.onSaved(storage);
                    }
                    return;
                }

                JSONObject dataJson = data.optJSONObject("data");
                if (dataJson == null) {
                    if (callback != null) {
                        callback.onSaved(storage);
                    }
                    return;
                }

                JSONArray infoListJson = dataJson.optJSONArray("list");
                if (infoListJson == null) {
                    if (callback != null) {
                        callback.onSaved(storage);
                    }
                    return;
                }
                TLog.i("mvp", "size:"+infoListJson.length());
                // Entries that are not objects, or that have no "attainment" array, are skipped
                // without drawing anything.
                for (int i = 0; i < infoListJson.length(); i++) {
                    JSONObject gameObject = infoListJson.optJSONObject(i);
                    if (gameObject == null) {
                        continue;
                    }

                    String strImageId = gameObject.optString("id");
                    String heroPic = gameObject.optString("heroPic");
                    String strRoleName = gameObject.optString("roleName");
                    String strMapName = gameObject.optString("mapName");
                    String strTime = gameObject.optString("time");
                    int selfCampKill = gameObject.optInt("selfCampKill");
                    int otherCampKill = gameObject.optInt("otherCampKill");
                    String strKdaDesc = gameObject.optString("kdaDesc");
                    JSONArray honorArray = gameObject.optJSONArray("attainment");
                    int winOrLose = gameObject.optInt("winOrLose");
                    if (honorArray == null) {
                        continue;
                    }

                    for (int j = 0; j < honorArray.length(); j++) {
                        // Each attainment element is cast to Integer, so the codes must arrive as
                        // JSON integers.
                        int honor = (Integer) honorArray.opt(j);
                        // 检查是否已经存在该奖励
                        File honorDir = new File(storagePath, role.f_openId + "_" + role.f_roleId + "_" + strTime + "_" + honor + ".jpg");
                        boolean bCreateImg = true;
                        // An existing card is left untouched, so repeated downloads over
                        // overlapping history do not redraw it.
                        if (honorDir.exists()) {
                            bCreateImg = false;
                        }

                        // 创建该奖励的图片
                        if (bCreateImg == true) {
                            createHonorImage(context, storagePath, strImageId, heroPic, honor, strRoleName, strMapName, selfCampKill, otherCampKill, strKdaDesc, winOrLose, role.f_openId, role.f_roleId, strTime);
                        }

                        // 删除图片
                        File imgDir = new File(storagePath, strImageId + "_" + honor + ".jpg");
                        if (imgDir.exists()) {
                            imgDir.delete();
                        }
                    }
                }

                // Reached after every entry has been processed, with the same directory as the
                // early exits.
                if (callback != null) {
                    callback.onSaved(storage);
                }
            }
        });
        // The request is handed to SceneCenter, and all of the work above happens in onNetEnd once
        // a response is delivered.
        SceneCenter.getInstance().send(heroHistoryRequest);
    }

    /**
     * Fixed card size, used as the scaling target for the hero picture.
     */
    private static final int IMAGE_HEIGHT = 306;
    private static final int IMAGE_WIDTH = 510;

    /**
     * Receives the storage directory the cards are written to.
     */
    public interface SaveCallback {
        void onSaved(File saveDir);
    }
}
