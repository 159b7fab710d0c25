/*
 * Lists up to three candidate save folders as tappable rows and changes the camera's save folder
 * after a confirmation. Each row opens a ConfirmDialog2 naming its folder. Its OK handler persists
 * the choice, sets Constants.sdcardCameraDir for the running process, updates the header and shows
 * a toast.
 */
package com.garreza.beautyplus.basisplatform.appsetting;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garreza.beautyplus.basisplatform.R;
import com.garreza.beautyplus.uimodule.base.FuActivity;
import com.garreza.beautyplus.uimodule.widget.ConfirmDialog2;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.storage.PreferenceStore;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The settings' gallery path (AppSettingPresenterImpl.openGalleryPathConfig): the folder the
 * camera saves into, one of the three known folders (AlbumImportUtil.isNeedGuide). A confirmed
 * choice is kept under preference key 20143 and used from then on (CommonFileUtils.getSpecialCameraPath
 * at start).
 */
public class ConfigGalleryPathActivity extends FuActivity {

    private TextView currentPathView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_config_gallery_path;
    }

    @Override
    protected void initContent(FrameLayout container, Bundle savedInstanceState) {
        currentPathView = container.findViewById(R.id.tv_save_path);
        // Shows the folder in use when the screen opens.
        currentPathView.setText(getString(R.string.str_save_path_hint, Constants.sdcardCameraDir));
        LinearLayout folders = container.findViewById(R.id.ll_save_path_list);
        // A LinkedHashSet keeps the listed order and drops equal paths. For example, if
        // sdcardCameraDir already equals cameraDcimDir, only two rows appear.
        Set<String> dirs = new LinkedHashSet<>();
        dirs.add(Constants.cameraDcimDir);
        dirs.add(Constants.sdcardCameraDir);
        dirs.add(Constants.ulikeDir);
        for (String dir : dirs) {
            TextView item = new TextView(this);
            item.setText(dir);
            // 48 dp converted to pixels, so at density 2.0 each row is at least 96 px tall.
            item.setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
            // The lambda captures this row's own dir, so each row confirms its own folder.
            item.setOnClickListener(v -> confirmChange(dir));
            folders.addView(item);
        }
    }

    private void confirmChange(String dir) {
        ConfirmDialog2 dialog = new ConfirmDialog2(this);
        dialog.setContent(getString(R.string.str_confirm_change_save_path, dir));
        dialog.setOkText(getString(R.string.str_change_save_path));
        dialog.setOkClickListener((d, which) -> {
            // Written both to the store and to the static field, so the next capture in this
            // process uses the new folder without rereading the store.
            PreferenceStore.getInstance().setString(20143, dir);
            Constants.sdcardCameraDir = dir;
            currentPathView.setText(getString(R.string.str_save_path_hint, dir));
            Toast.makeText(this, R.string.str_success_change_save_path, Toast.LENGTH_SHORT).show();
            // Only the OK path closes the dialog here.
            d.dismiss();
        });
        dialog.show();
    }
}
