/*
 * Shares content through standard Android send intents aimed at a package that a subclass names,
 * optionally narrowed to an exact component. Text goes out as a plain-text ACTION_SEND. Images and
 * videos are turned from the content's single file path into URIs and sent with the matching MIME
 * type, with the description and subject added as extras. Every intent is wrapped by
 * createChooserIntent before it is started. The FileProvider authority is read once from
 * ShareManager when the class loads.
 */
package com.lm.components.share.target;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.lm.components.share.core.ShareContent;
import com.lm.components.share.core.ShareManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class SystemShareTarget implements ShareTarget {
    /**
     * Read during class initialization, so ShareManager must already have its authority set when
     * this class is first used; a later change to it is not seen here.
     */
    private static final String AUTHORITY = ShareManager.getInstance().getFileProviderAuthority();

    @Override
    public void shareImage(ShareContent content) {
        shareFiles(content, "image/*");
    }

    @Override
    public void shareVideo(ShareContent content) {
        shareFiles(content, "video/*");
    }

    @Override
    public void shareText(ShareContent content) {
        Context context = content.getActivity();
        if (context == null)
            return;
        // Null or empty text sends nothing and gives no feedback.
        if(!TextUtils.isEmpty(content.getText())){
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.setPackage(getPackageName());
            shareIntent.putExtra(Intent.EXTRA_TEXT, content.getText());
            // Unlike shareFiles, the package is always set and a component is added on top of it,
            // so both limit who receives the intent.
            ComponentName mComponentName = getComponentName();
            if (mComponentName != null) {
                shareIntent.setComponent(mComponentName);
            }
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(createChooserIntent(shareIntent));
        }
    }

    @Override
    public void shareImages(ShareContent content) {
        // Same path as shareImage; only getFilePath is read, so at most one file is sent.
        shareFiles(content, "image/*");
    }


    /**
     * The default null means the intent is limited only by package; override this to target one
     * exact activity.
     */
    protected ComponentName getComponentName(){
        return null;
    }

    protected abstract String getPackageName();

    /**
     * Wraps the intent in a system chooser titled "Share to"; subclasses override this to change
     * or drop the wrapper.
     */
    protected Intent createChooserIntent(Intent shareIntent){
        return Intent.createChooser(shareIntent, "Share to");
    }

    /**
     * These extras go on the inner share intent, not the chooser intent. The description is stored
     * under EXTRA_TEXT and also under "Kdescription".
     */
    private void applyTextExtras(Intent intent, ShareContent content) {
        if (!TextUtils.isEmpty(content.getDescription())) {
            intent.putExtra(Intent.EXTRA_TEXT, content.getDescription());
            intent.putExtra("Kdescription", content.getDescription());
        }

        if (!TextUtils.isEmpty(content.getSubject()))
            intent.putExtra(Intent.EXTRA_SUBJECT, content.getSubject());
    }

    private void shareFiles(ShareContent content, String mime){
        Context context = content.getActivity();
        if (context == null)
            return;

        // A missing file gives an empty list, and then nothing is started.
        ArrayList<Uri> uriList = toUrisFromPath(context, content.getFilePath());
        if (uriList == null || uriList.isEmpty())
            return;

        Intent shareIntent = new Intent();
        shareIntent.setType(mime);
        // toUrisFromPath builds its list from one path, so the single-URI ACTION_SEND branch is
        // the one taken here.
        if (uriList.size() > 1) {
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
                    uriList);
        } else {
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uriList.get(0));
        }
        // From Android N the URIs come from FileProvider, and this flag grants the receiving app
        // read access to them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName mComponentName = getComponentName();
        if (mComponentName != null) {
            shareIntent.setComponent(mComponentName);
        }else{
            // The package is set only when no component is given; a set component alone picks the
            // receiver.
            shareIntent.setPackage(getPackageName());
        }
        applyTextExtras(shareIntent, content);
        Intent chooser = createChooserIntent(shareIntent);
        context.startActivity(chooser);
    }

    private ArrayList<Uri> toUris(final Context context, List<String> filePathList) {
        if(filePathList == null || filePathList.isEmpty()){
            return null;
        }
        ArrayList<Uri> uris = new ArrayList<>(filePathList.size());
        for(String path : filePathList){
            File imgFile = new  File(path);
            if(imgFile.exists()){
                Uri contentUri = null;
                // Below N a plain file URI is used; from N the configured authority must cover
                // this path, or FileProvider.getUriForFile throws IllegalArgumentException.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    contentUri = FileProvider.getUriForFile(context, AUTHORITY, imgFile);
                } else {
                    contentUri = Uri.fromFile(imgFile);
                }
                uris.add(contentUri);
            }
        }
        // Paths that do not exist are skipped silently, so for non-empty input the list can be
        // empty but is not null.
        return uris;
    }

    private ArrayList<Uri> toUrisFromPath(final Context context, String filePath) {
        List<String> fileList = new ArrayList<String>();
        fileList.add(filePath);
        return toUris(context, fileList);
    }

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }
}
