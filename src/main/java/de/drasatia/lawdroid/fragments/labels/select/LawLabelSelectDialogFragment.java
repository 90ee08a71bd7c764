package de.drasatia.lawdroid.fragments.labels.select;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.fragments.labels.add.LawLabelAddEditDialogFragment;

import app.data.dao.LabelDao;
import de.drasatia.lawdroid.core.data.entities.userpreferences.LawLabelModel;
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity;
import identifiers.entities.LawEntity;
import identifiers.entities.LawNorm;
import app.databinding.bindings.DialogLawLabelSelectBinding;
import app.di.AppComponent;
import app.client.core.ui.labels.select.AddLawLabelTask;
import app.client.core.ui.labels.select.LabelSelectErrorAction;
import app.client.core.ui.labels.select.LabelSelectSuccessAction;
import app.client.core.ui.labels.select.LawLabelSelectAdapter;
import app.client.core.ui.labels.select.LawLabelSelectPresenter;
import app.client.core.ui.labels.select.LawLabelSelectPresenter.LawLabelSelectItem;
import app.client.core.ui.labels.select.ToggleErrorAction;
import app.client.core.ui.labels.select.ToggleLawLabelTask;
import app.client.core.ui.labels.select.ToggleSuccessAction;
import app.dialog.DialogCallback;
import common.lib.android.util.logging.Logger;

import java.util.List;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Dialog fragment used to add/remove a single {@link LawEntity} (or one of its norms) to any amount
 * of user-created `Label`s.<br/>
 * Also allows adding additional `Label`s through {@link LawLabelAddEditDialogFragment}.
 *
 * @see DialogLawLabelSelectBinding Associated view
 */
public final class LawLabelSelectDialogFragment extends DialogFragment implements
        LawLabelAddEditDialogFragment.LawLabelAddEditCallbacks {

    /** Binding instance holding information about all view elements used by this instance. */
    public DialogLawLabelSelectBinding binding;
    /** Presenter instance used to handle the business logic. */
    public LawLabelSelectPresenter presenter;

    /** An instance of `DialogCallback` that is called when the dialog is dismissed. */
    public DialogCallback dismissListener;

    /** Adapter used inside the {@link #binding}'s recycler view used to list the `Label`s. */
    public LawLabelSelectAdapter labelAdapter;
    /** Reference to the `Label` repository used by the presenter. */
    public LabelDao labelRepository;
    public Logger logger;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This is inflated here because the dialog's content is this binding's root. onCreateView
        // inflates its own binding only when no dialog exists.
        binding = DialogLawLabelSelectBinding.inflate(getActivity().getLayoutInflater());

        // setup recycler view
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // build dialog
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());
        builder.setView(binding.getRoot());

        // dialog buttons
        builder.setPositiveButton(android.R.string.ok, null);
        builder.setTitle(R.string.fragment_dialog_law_label_selection_title);

        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        final Dialog currentDialog = getDialog();
        if (currentDialog != null) {
            // When shown as a dialog, the content already comes from onCreateDialog, so no second
            // binding is inflated.
            return super.onCreateView(inflater, container, savedInstanceState);
        } else {
            binding = DialogLawLabelSelectBinding.inflate(inflater, container, false);

            return binding.getRoot();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final AppComponent appComponent = ((Lawdroid) getActivity().getApplication()).component;

        // initialize
        logger = appComponent.logger;
        labelRepository = appComponent.labelDaoProvider.get();

        final Bundle arguments = getArguments();
        // The law is required. The norm key and title are optional and come back as null when
        // newInstance received no norm.
        if (!arguments.containsKey("LawLabelSelectionDialogFragment_lawData")) {
            throw new IllegalArgumentException("Instance of LawEntity not present in arguments.");
        }

        final Gson gson = new Gson();
        final LawEntity law = gson.fromJson(arguments.getString("LawLabelSelectionDialogFragment_lawData"), LawEntity.class);
        final String normKey = arguments.getString("LawLabelSelectionDialogFragment_lawNormKey");
        final String normTitle = arguments.getString("LawLabelSelectionDialogFragment_lawNormTitle");

        presenter = new LawLabelSelectPresenter(getContext(), logger, labelRepository,
                law, normKey, normTitle);
        presenter.listener = this;

        // initialize binding
        binding.setViewModel(presenter);
        binding.setFragment(this);

        // setup observation
        // registers an observer to handle loaded items
        presenter.labels.observe(this, this::showLabels);
        // registers an observer to handle the Event triggering the add label dialog
        presenter.addLabelEvent.observe(this, event -> {
            // create dialog and display it
            final LawLabelAddEditDialogFragment addLabelDialogFragment = new LawLabelAddEditDialogFragment();
            // The child fragment manager makes this fragment the add dialog's parent, which its
            // onCreate requires as the callback target. Since no arguments are given, the dialog
            // opens in add mode.
            addLabelDialogFragment.show(getChildFragmentManager(), null);
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The layout manager is set again because onCreateView may have inflated a separate
        // binding that has none.
        super.onViewCreated(view, savedInstanceState);

        // setup recycler view
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // cleanup
        if (presenter != null) {
            presenter.listener = null;
            // Pending loads, toggles and additions are cancelled so their results do not reach a
            // view that is gone.
            presenter.disposables.dispose();
        }

        labelAdapter = null;
        binding = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // dismiss the fragment itself as well, then notify the listener
        super.onDismiss(dialog);

        // dismissListener is nulled in onDestroy, so dismissals after that notify nobody.
        if (dismissListener != null) {
            dismissListener.onAction();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // load the labels for the provided law/norm
        presenter.loadLabels();
    }

    /**
     * Shows the given items using {@link #labelAdapter}.
     *
     * @param labels The {@link LawLabelSelectItem}s.
     */
    public void showLabels(List<LawLabelSelectItem> labels) {
        if (labelAdapter == null) {
            labelAdapter = new LawLabelSelectAdapter(labels);

            labelAdapter.onItemClickListener = (itemView, adapterPosition) -> {

                // add the norm to the clicked label or remove it from there
                final LawLabelSelectItem selectItem = labelAdapter.getItem(adapterPosition);
                final LawLabelModel label = selectItem.label;
                // A new entity is built on every click from the presenter's law, norm key and norm
                // title. Without a norm, the key and title are null.
                final UserLawNormEntity normEntity =
                        new UserLawNormEntity(presenter.law, presenter.normKey, presenter.normTitle);
                presenter.logger.debug("LawLabelSelectDialogFragmentViewModel",
                        "Attempting to add/remove UserLawNormEntity %s to/from label %s (%d).",
                        normEntity.toString(), label.title, label.id);
                // The toggle runs in the background. The subscription joins the presenter's
                // container so that onDestroyView can cancel it.
                presenter.disposables.add(Completable.fromAction(new ToggleLawLabelTask(presenter, selectItem, normEntity, label))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ToggleSuccessAction(presenter, normEntity, label),
                                new ToggleErrorAction(presenter, normEntity, label)));

                return null;
            };
        } else {
            labelAdapter.updateItems(labels);
        }

        // The adapter is attached only once, so the layout animation plays only for the first list
        // shown.
        if (binding.recyclerView.getAdapter() == null) {
            binding.recyclerView.setAdapter(labelAdapter);
            binding.recyclerView.scheduleLayoutAnimation();
        }
    }

    /**
     * This is called by the add dialog only after the name passed its non-empty and not-in-use
     * checks.
     */
    @Override
    public void onLabelNameSelected(String name)
    {
        // create the new label in the background
        presenter.disposables.add(Completable.fromAction(new AddLawLabelTask(presenter, name))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LabelSelectSuccessAction(presenter), new LabelSelectErrorAction(presenter, name)));
    }

    /**
     * Returns a new {@link LawLabelSelectDialogFragment} instance.
     * If a {@link LawNorm} is given, its key and title are added to the bundle of the dialog.
     *
     * @param law The {@link LawEntity} to set/change the associated labels for.
     * @param norm Reference to the {@link LawNorm}. If not `null` specific arguments are added
     *             to the fragment arguments.
     */
    public static LawLabelSelectDialogFragment newInstance(LawEntity law, @Nullable LawNorm norm) {
        final Bundle arguments = new Bundle();
        final Gson gson = new Gson();

        // The law is serialized under the key that onActivityCreated requires. If the key is
        // missing, onActivityCreated throws IllegalArgumentException.
        final String lawData = gson.toJson(law);
        arguments.putString("LawLabelSelectionDialogFragment_lawData", lawData);

        // Without a norm, the key and title are left out entirely, and onActivityCreated reads
        // both as null.
        if (norm != null) {
            arguments.putString("LawLabelSelectionDialogFragment_lawNormKey", norm.abbreviation);
            arguments.putString("LawLabelSelectionDialogFragment_lawNormTitle", norm.title);
        }

        final LawLabelSelectDialogFragment dialogFragment = new LawLabelSelectDialogFragment();
        dialogFragment.setArguments(arguments);
        return dialogFragment;
    }
}
