package de.drasatia.lawdroid.fragments.labels.add;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;

import app.data.dao.LabelDao;
import de.drasatia.lawdroid.core.data.entities.userpreferences.LawLabelModel;
import app.databinding.bindings.DialogLawLabelAddEditBinding;
import app.di.AppComponent;
import app.labels.add.LawLabelAddViewModel;
import common.lib.android.util.logging.Logger;

import java.util.List;
import java.util.concurrent.Callable;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Dialog fragment used to add a new label or to edit the name of an existing one.
 *
 * @see DialogLawLabelAddEditBinding Associated view
 */
public final class LawLabelAddEditDialogFragment extends DialogFragment implements LawLabelAddViewModel.LabelNamesListener {

    /**
     * Callback interface used to communicate events from the {@link LawLabelAddEditDialogFragment} to
     * the parent fragment.
     */
    public interface LawLabelAddEditCallbacks {
        /** Passes the selected/confirmed name for the label to the listener. */
        void onLabelNameSelected(String labelName);
    }

    /** Binding instance holding information about all view elements used by this instance. */
    public DialogLawLabelAddEditBinding binding;
    /** Presenter instance used to handle the business logic. */
    public LawLabelAddViewModel presenter;

    /** Defined if this dialog is used to edit a name of a {@link LawLabelModel} */
    public boolean editMode = false;
    /**
     * {@link LawLabelModel} the name of which will be edited using this dialog.
     * Can be `null` if using in creation mode.
     */
    public LawLabelModel labelModel;
    /** Reference to the repository used to access all labels. */
    public LabelDao labelRepository;
    public Logger logger;

    /** Reference to the currently cached label names. */
    public List<String> existingNames;

    /**
     * Static constructor used by fragments to create a new fragment instance using the
     * supplied {@link LawLabelModel} as the parameter.
     */
    public static LawLabelAddEditDialogFragment newInstance(LawLabelModel label) {
        final Bundle arguments = new Bundle();
        // The label is stored as a serialized string under this key. onCreate reads the same key
        // back, and the key being present at all is what puts the dialog into edit mode.
        arguments.putString("LawLabelAddEditDialogFragment_labelModel", new Gson().toJson(label));

        final LawLabelAddEditDialogFragment fragment = new LawLabelAddEditDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The binding is created here because the dialog's content view is its root.
        // onActivityCreated and onStart both rely on it already being set.
        binding = DialogLawLabelAddEditBinding.inflate(getActivity().getLayoutInflater());

        // build dialog
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());
        builder.setView(binding.getRoot());

        // editMode is already decided at this point, because onCreate runs before onCreateDialog.
        if (!editMode) {
            builder.setTitle(R.string.fragment_dialog_law_label_add_edit_add);
        } else {
            builder.setTitle(R.string.fragment_dialog_law_label_add_edit_edit);
        }

        // dialog buttons
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            // These listeners do nothing. onStart replaces the positive button's click handling so
            // that a rejected name leaves the dialog open.
            public void onClick(DialogInterface dialog, int id) { /* not used directly */ }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) { /* not used directly */ }
        });

        return builder.create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final AppComponent appComponent = ((Lawdroid) getActivity().getApplication()).component;

        // initialize
        logger = appComponent.logger;
        labelRepository = appComponent.labelDaoProvider.get();

        presenter = new LawLabelAddViewModel(getContext(), logger, labelRepository, labelModel);
        presenter.currentItem = this;

        // initialize binding
        binding.setViewModel(presenter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // check parent fragment implements interface
        if (!(getParentFragment() instanceof LawLabelAddEditCallbacks)) {
            // This fails as soon as the dialog is created, rather than when the first name is
            // confirmed. The cast to callbacks at the end of this method relies on this check.
            throw new ClassCastException("Target fragment must " +
                    "implement ILawLabelAddDialogFragmentCallbacks.");
        }

        // check if editing an existing label
        if (getArguments() != null) {
            // With no arguments, as when the dialog is built with its plain constructor, editMode
            // keeps its false default and labelModel stays null.
            if (getArguments().containsKey("LawLabelAddEditDialogFragment_labelModel")) {
                editMode = true;

                final Gson gson = new Gson();
                labelModel = gson.fromJson(
                        getArguments().getString("LawLabelAddEditDialogFragment_labelModel"),
                        LawLabelModel.class);
            } else {
                editMode = false;
                labelModel = null;
            }
        }

        callbacks = (LawLabelAddEditCallbacks)getParentFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        callbacks = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (presenter != null) {
            // The listener is detached first, so names that finish loading after the view is gone
            // are not delivered to this fragment.
            presenter.currentItem = null;

            // dispose pending subscriptions
            final CompositeDisposable disposables = presenter.disposables;
            // Loads started in onStart are cancelled here, so they cannot call back into a
            // destroyed view.
            if (disposables != null && !disposables.isDisposed()) {
                presenter.disposables.dispose();
            }
            presenter.labelSource = null;
        }

        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        final AlertDialog dialog = (AlertDialog)getDialog();
        if (dialog != null) {
            final Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // validate input: (1) Not empty (2) Name not already in use
                    final Editable text = binding.nameInput.getText();
                    // An empty name is ignored silently: no error is set and the dialog stays
                    // open.
                    // The tap is also ignored until the existing label names have been loaded.
                    if (text.length() > 0 && existingNames != null) {
                        final String name = text.toString();

                        logger.debug("LawLabelAddEditDialogFragment",
                                "Checking if label name %s already exists.",
                                text.toString());
                        // The match is exact (equals), so it is case-sensitive and untrimmed. For
                        // example, "Tax" and "tax " both pass when "tax" exists.
                        if (existingNames.contains(text.toString())) {
                            logger.warn("LawLabelAddEditDialogFragment",
                                    "Label name %s already in use.",
                                    text.toString());

                            // The dialog is not dismissed, so the user can correct the name.
                            binding.nameInput.setError(getString(R.string.fragment_dialog_law_label_add_edit_exists));
                        } else {
                            logger.info("LawLabelAddEditDialogFragment",
                                    "New label name %s selected.",
                                    text);

                            // notify listener
                            callbacks.onLabelNameSelected(name);
                            // The parent is notified before dismiss, so it receives the name while
                            // this fragment is still attached.
                            dismiss();
                        }
                    }
                }
            });
        }

        // load list of existing label names
        final LawLabelAddViewModel viewModel = presenter;
        final CompositeDisposable disposables = viewModel.disposables;
        // The names are fetched again on every start, so labels added elsewhere in the meantime
        // are included in the duplicate check.
        final Single<List> single = Single.fromCallable((Callable<List>) viewModel.labelSource::getLabels).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation());
        // The subscription is added to the presenter's container, so onDestroyView can cancel it.
        disposables.add(single.map(labels -> viewModel.collectLabelNames(labels))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(names -> viewModel.onLabelNamesLoaded((List) names),
                        error -> viewModel.onLabelNamesError((Throwable) error)));
    }

    /**
     * Each load replaces the cached list rather than merging into it.
     */
    @Override
    public void showLabelNames(List<String> labelNames)
    {
        // cache the reference
        existingNames = labelNames;
    }

    /** Callback interface used to communicate with the parent fragment. */
    public LawLabelAddEditCallbacks callbacks;
}
