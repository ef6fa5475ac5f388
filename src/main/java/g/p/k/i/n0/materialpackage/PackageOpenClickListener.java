/*
 * Turns the toast into a package picker. On a tap it dismisses the toast, wires a presenter backed
 * by an activity-scoped MainMineViewModel into the TransformMaterialPackageDialog, starts loading
 * data, and lays the dialog out as a bottom panel holding a list. Item taps go to
 * FavorClickHandler with the resourceId and position given to the toast, and the title opens
 * PackageCreateClickListener.
 */
package g.p.k.i.n0.materialpackage;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.adapter.UserFavorCollectionAdapter;
import com.eltator.vanilla.activity.album.dialog.TransformMaterialPackageDialog;
import com.eltator.vanilla.activity.album.dialog.FavorClickHandler;
import com.eltator.vanilla.databinding.LayoutMaterialPackageBinding;
import com.eltator.vanilla.fragment.presenter.IMainMinePresenter;
import com.eltator.vanilla.fragment.presenter.MainMineViewModel;

import app.mine.presenter.MainMinePresenterImpl;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public final class PackageOpenClickListener implements View.OnClickListener {
    public final FavorSucceedToastDialog dialog;

    /**
     * This value and position are captured when the toast is shown and passed unchanged to
     * FavorClickHandler.
     */
    public final String resourceId;

    public final int position;

    public PackageOpenClickListener(FavorSucceedToastDialog dialog, String resourceId, int position) {
        this.dialog = dialog;
        this.resourceId = resourceId;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        FavorSucceedToastDialog toastDialog = this.dialog;
        String resourceId = this.resourceId;
        int position = this.position;
        // The toast is dismissed first, which also cancels its pending auto-dismiss.
        toastDialog.dismiss();
        TransformMaterialPackageDialog transformMaterialPackageDialog = toastDialog.dialog;
        // Scoped to the activity, so every dialog opened from the same activity shares one view
        // model instance.
        MainMineViewModel mainMineViewModel = new ViewModelProvider(transformMaterialPackageDialog.getActivity()).get(MainMineViewModel.class);
        // A fresh presenter is built on every tap, with the dialog as its first argument, and it
        // replaces any earlier one on the dialog.
        MainMinePresenterImpl mainMinePresenter = new MainMinePresenterImpl(transformMaterialPackageDialog, mainMineViewModel);
        transformMaterialPackageDialog.setPresenter(mainMinePresenter);
        // observeData is called before loadMineData, so observation is in place when loading is
        // requested.
        mainMinePresenter.observeData();
        IMainMinePresenter iMainMinePresenter = transformMaterialPackageDialog.getPresenter();
        if (iMainMinePresenter != null) {
            iMainMinePresenter.loadMineData();
        }
        // A new layout is inflated and set on each tap, replacing the dialog's previous content.
        LayoutMaterialPackageBinding binding = LayoutMaterialPackageBinding.inflate(LayoutInflater.from(transformMaterialPackageDialog.getContext()));
        transformMaterialPackageDialog.setContentView(binding.getRoot());
        Window window = transformMaterialPackageDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.IntroDialogAnimation);
        }
        Window window2 = transformMaterialPackageDialog.getWindow();
        if (window2 != null) {
            window2.setGravity(Gravity.BOTTOM);
        }
        Window window3 = transformMaterialPackageDialog.getWindow();
        if (window3 != null) {
            window3.setBackgroundDrawableResource(17170445);
        }
        Window window4 = transformMaterialPackageDialog.getWindow();
        WindowManager.LayoutParams attributes = window4 == null ? null : window4.getAttributes();
        if (attributes != null) {
            attributes.width = UIUtil.getScreenWidth(transformMaterialPackageDialog.getContext());
        }
        Window window5 = transformMaterialPackageDialog.getWindow();
        WindowManager.LayoutParams attributes2 = window5 != null ? window5.getAttributes() : null;
        if (attributes2 != null) {
            // A fixed height of 325 dp, converted to pixels for this context.
            attributes2.height = UIUtil.dip2px(transformMaterialPackageDialog.getContext(), 325.0d);
        }
        // A new adapter is stored on the dialog each time, and the RecyclerView below is given
        // that stored instance.
        UserFavorCollectionAdapter userFavorCollectionAdapter = transformMaterialPackageDialog.adapter = new UserFavorCollectionAdapter();
        FavorClickHandler itemClickListener = new FavorClickHandler(transformMaterialPackageDialog, resourceId, position);
        userFavorCollectionAdapter.listener = itemClickListener;
        // The title opens the name popup for creating a package.
        binding.titleView.setOnClickListener(new PackageCreateClickListener(transformMaterialPackageDialog));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(transformMaterialPackageDialog.getContext()));
        binding.recyclerView.setAdapter(transformMaterialPackageDialog.adapter);
        transformMaterialPackageDialog.show();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
