package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Stand-in for the photo picker library. createAlbum opens the system's image picker, createCamera
 * the system camera writing into a new cache file shared through the given FileProvider authority.
 * A headless fragment receives the answer and hands it to the calling activity's onActivityResult
 * with the start request code: RESULT_OK with RESULT_PHOTOS = a list of one Photo whose path is a
 * readable file (a picked picture is copied into the cache first), or the cancel as it came.
 */
public class EasyPhotos {
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    public static Builder createCamera(FragmentActivity activity) {
        return new Builder(activity, true);
    }

    /** The system picker does the choosing, so the camera entry and image engine are not used. */
    public static Builder createAlbum(FragmentActivity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new Builder(activity, false);
    }

    public static class Builder {
        private final FragmentActivity activity;
        private final boolean camera;
        private String fileProviderAuthority;

        Builder(FragmentActivity activity, boolean camera) {
            this.activity = activity;
            this.camera = camera;
        }

        public Builder setFileProviderAuthority(String fileProviderAuthority) {
            this.fileProviderAuthority = fileProviderAuthority;
            return this;
        }

        public void start(int requestCode) {
            Bundle args = new Bundle();
            args.putInt("requestCode", requestCode);
            Intent intent;
            if (camera) {
                File file = new File(activity.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
                Uri uri = FileProvider.getUriForFile(activity, fileProviderAuthority, file);
                args.putString("cameraPath", file.getPath());
                args.putParcelable("cameraUri", uri);
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            }
            ResultFragment fragment = new ResultFragment();
            fragment.setArguments(args);
            activity.getSupportFragmentManager().beginTransaction().add(fragment, "EasyPhotosResult").commitNow();
            fragment.startActivityForResult(intent, 1);
        }
    }

    /** Turns the picker's or camera's answer into the Photo result and passes it on. */
    public static class ResultFragment extends Fragment {

        @Override
        public void onActivityResult(int code, int resultCode, Intent data) {
            Bundle args = getArguments();
            FragmentActivity activity = requireActivity();
            Intent result = null;
            if (resultCode == Activity.RESULT_OK) {
                Photo photo = new Photo();
                if (args.getString("cameraPath") != null) {
                    photo.uri = args.getParcelable("cameraUri");
                    photo.path = args.getString("cameraPath");
                } else {
                    photo.uri = data != null && data.getData() != null ? data.getData() : Uri.EMPTY;
                    photo.path = copyToCache(activity, photo.uri);
                }
                File file = new File(photo.path);
                photo.name = file.getName();
                photo.size = file.length();
                photo.time = file.lastModified();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(photo.path, options);
                photo.width = options.outWidth;
                photo.height = options.outHeight;
                photo.type = options.outMimeType;
                ArrayList<Photo> photos = new ArrayList<>();
                photos.add(photo);
                result = new Intent().putParcelableArrayListExtra(RESULT_PHOTOS, photos);
            }
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // Activity.onActivityResult is protected; the caller's override is reached through it.
            try {
                Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                method.setAccessible(true);
                method.invoke(activity, args.getInt("requestCode"), resultCode, result);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }

        /** Returns the copy's path, or "" when the picked content cannot be read. */
        private static String copyToCache(Context context, Uri uri) {
            File file = new File(context.getCacheDir(), "IMG_" + System.currentTimeMillis());
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return file.getPath();
            } catch (IOException e) {
                return "";
            }
        }
    }
}
