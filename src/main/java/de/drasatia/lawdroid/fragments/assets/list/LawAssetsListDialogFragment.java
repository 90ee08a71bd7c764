/*
 * Shows the attachments of one law norm as a list, either as a dialog or embedded as a plain
 * fragment view. newInstance stores the norm identifier as JSON in the arguments.
 * onActivityCreated then pulls services from the application's component, sets up a banner ad,
 * picks up any saved scroll state and creates the view model with this fragment as its callback.
 * When onAssetsLoaded delivers the assets, the list is built, and a tap on an item opens the file
 * through a content URI in an app the user picks.
 */
package de.drasatia.lawdroid.fragments.assets.list;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import download.SelveRaService;
import identifiers.LawAsset;
import identifiers.LawNormIdentifier;
import app.settings.AppSettings;
import core.lawdroid.app.databinding.DialogLawAssetsListBinding;
import identifiers.entities.LawEntity;
import app.di.AppComponent;
import app.list.LawAssetsListDialogViewModel;
import app.list.LawAttachmentAdapter;
import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.jalravan.android.core.fb.ads.AMobBannerAdHelper;

import java.io.File;
import java.util.List;

public final class LawAssetsListDialogFragment extends DialogFragment implements LawAssetsListDialogViewModel.Callback {

    /**
     * Keys are prefixed with the class's simple name so they don't clash with other entries in the
     * same Bundle.
     */
    private final static String ARGS_NORM_IDENTIFIER = LawAssetsListDialogFragment.class.getSimpleName() + "_lawNormIdentifier";
    private final static String STATE_LAYOUT_MANAGER = LawAssetsListDialogFragment.class.getSimpleName() + "_layoutManagerState";

    public DialogLawAssetsListBinding binding;

    public AppSettings settings;
    public WindowManager windowManager;
    public SelveRaService lawRepository;
    public LawAssetsListDialogViewModel viewModel;
    public LinearLayoutManager layoutManager;
    /**
     * Scroll state from a saved instance, kept until onAssetsLoaded can apply it to the newly
     * created layout manager.
     */
    public Parcelable layoutManagerState;

    /**
     * The identifier is copied into LawNormIdentifier and stored as JSON. onActivityCreated
     * reads it back as that same class.
     */
    public static LawAssetsListDialogFragment newInstance(LawNormIdentifier lawNormIdentifier) {
        final Bundle extraArguments = new Bundle();
        extraArguments.putString(ARGS_NORM_IDENTIFIER,
                new Gson().toJson(LawNormIdentifier.copyOf(lawNormIdentifier))
        );

        final LawAssetsListDialogFragment fragment = new LawAssetsListDialogFragment();
        fragment.setArguments(extraArguments);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        binding = DialogLawAssetsListBinding.inflate(getActivity().getLayoutInflater());
        final View dialogContentView = binding.getRoot();

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());
        builder.setView(dialogContentView);
        builder.setTitle("");
        // A null listener still lets the button close the dialog, because AlertDialog dismisses on
        // any button click.
        builder.setPositiveButton(R.string.close, null);

        return builder.create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final AppComponent injector = ((Lawdroid) getActivity().getApplication()).component;
        lawRepository = injector.selveRaServiceProvider.get();
        settings = injector.appSettingsProvider.get();
        windowManager = injector.windowManagerProvider.get();

        final AMobBannerAdHelper.Builder bannerBuilder = new AMobBannerAdHelper.Builder(binding.adViewHolder);
        bannerBuilder.adsDisabled = settings.isAdsDisabled();
        bannerBuilder.personalizedAdsDisabled = true;
        bannerBuilder.withWindowManager(windowManager);
        // getViewLifecycleOwner throws while the fragment has no view, so the fragment itself is
        // the lifecycle owner in that case.
        bannerBuilder.withLifecycle(getView() != null ? getViewLifecycleOwner() : this);
        bannerBuilder.buildAndInitalize();

        if (savedInstanceState != null) {
            layoutManagerState = savedInstanceState.getParcelable(STATE_LAYOUT_MANAGER);
        }

        // Without this argument nothing here creates a view model, so no assets are requested and
        // the list stays empty.
        if (getArguments().containsKey(ARGS_NORM_IDENTIFIER)) {
            final Gson gson = new Gson();
            final LawNormIdentifier normIdentifierData =
                    gson.fromJson(getArguments().getString(ARGS_NORM_IDENTIFIER), LawNormIdentifier.class);

            viewModel = new LawAssetsListDialogViewModel(getContext(), lawRepository, normIdentifierData, injector.logger);
            // Registers this fragment as the callback that receives onAssetsLoaded; onDestroy
            // clears it again.
            viewModel.currentItem = this;
            binding.setAdapter(viewModel);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // In dialog mode the content already comes from the binding inflated in onCreateDialog, so
        // a second binding is inflated only when the fragment is embedded in a container.
        if (getDialog() != null)
            return super.onCreateView(inflater, container, savedInstanceState);

        binding = DialogLawAssetsListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            // Clearing the callback and disposing the view model's subscriptions keeps results
            // that arrive late from reaching a destroyed fragment.
            viewModel.currentItem = null;
            if (!viewModel.disposables.isDisposed()) {
                viewModel.disposables.dispose();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both refer to views of the destroyed view hierarchy, so they are dropped here.
        layoutManager = null;
        binding = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // layoutManager is set only once assets have loaded, so before that no scroll state is
        // written.
        if (layoutManager != null) {
            outState.putParcelable(STATE_LAYOUT_MANAGER, layoutManager.onSaveInstanceState());
        }
    }

    @Override
    public void onAssetsLoaded(LawEntity lawDetails, List<LawAsset> assets) {
        if (getDialog() != null) {
            getDialog().setTitle(getString(R.string.fragment_dialog_law_assets_list_title, lawDetails.getName()));
        }

        // A new layout manager is created on each call, replacing the one whose state
        // onSaveInstanceState would save.
        layoutManager = new LinearLayoutManager(getContext());
        binding.recyclerView.setLayoutManager(layoutManager);

        final LawAttachmentAdapter adapter = new LawAttachmentAdapter(getContext(), assets, R.layout.fragment_dialog_law_assets_list_item);
        adapter.onItemClickListener = (view, position) -> {
            final LawAsset asset = (LawAsset) adapter.getItem(position);

            // getUriForFile throws IllegalArgumentException when the asset path lies outside the
            // paths the named provider is configured to share.
            final Uri fileUri = FileProvider.getUriForFile(
                    getContext(),
                    getString(R.string.provider_name_file),
                    new File(asset.getPath())
            );
            final String mimeType = asset.getMimeType();

            final Intent fileIntent = new Intent(Intent.ACTION_VIEW);
            fileIntent.setDataAndType(fileUri, mimeType);
            // Lets the receiving app read the content URI without holding any storage permission
            // of its own.
            fileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // resolveActivity returns null when no installed app handles this URI and MIME
                    // type; in that case a snackbar is shown instead of the chooser.
                    final ComponentName fileHandlerActivityName =
                            fileIntent.resolveActivity(getContext().getPackageManager());
            final Intent choice = Intent.createChooser(fileIntent, getString(R.string.action_law_asset_select_app, asset.getName()));

            if (fileHandlerActivityName != null) {
                    startActivity(choice);
            }  else {
                Snackbar.make(binding.getRoot(), getString(R.string.fragment_law_dashboard_card_assets_error_application), Snackbar.LENGTH_LONG).show();
            }
        };

        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.scheduleLayoutAnimation();

        // Applied after the adapter is set, so the restored position refers to items that are
        // already in the list.
        if (layoutManagerState != null) {
            layoutManager.onRestoreInstanceState(layoutManagerState);
        }
    }
}
