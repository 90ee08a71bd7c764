package app.category;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import app.adapter.BaseAdapter;
import app.adapter.BaseViewHolder;
import download.SelveRaService;
import identifiers.entities.LawEntity;
import app.databinding.bindings.CategoryLawItemBinding;
import app.databinding.bindings.StringItemBinding;

import java.util.List;

import androidx.databinding.DataBindingUtil;

/**
 * Shows a mixed list: LawEntity items as law rows and String items as section headers.
 */
public final class LawItemAdapter extends BaseAdapter<ViewDataBinding, Object> {

    public final SelveRaService selveRaRepository;
    public final int itemLayoutId;
    public final int headerLayoutId;

    /**
     * podcastList must contain only LawEntity and String items, otherwise getItemViewType throws.
     */
    public LawItemAdapter(List<Object> podcastList, SelveRaService selveRaRepository, int itemLayoutId, int headerLayoutId) {
        super(podcastList, itemLayoutId);
        this.selveRaRepository = selveRaRepository;
        this.itemLayoutId = itemLayoutId;
        this.headerLayoutId = headerLayoutId;
    }

    /**
     * Type 0 is LawEntity and type 1 is String. Any other item type throws instead of falling back to a
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = this.getItem(position);
        if (item instanceof LawEntity) {
            return 0;
        } else if (item instanceof String) {
            return 1;
        } else {
            throw new IllegalStateException("Unknown type");
        }
    }

    @Override
    public BaseViewHolder<ViewDataBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding;
        // Every type other than 0 gets the header layout.
        if (viewType == 0) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), this.itemLayoutId, parent, false);
        } else {
            binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), this.headerLayoutId, parent, false);
        }

        BaseViewHolder<ViewDataBinding> viewHolder = new BaseViewHolder<>(binding);
        this.attachClickListener(binding.getRoot(), viewHolder);
        this.attachLongClickListener(binding.getRoot(), viewHolder);

        return viewHolder;
    }

    @Override
    public void bindItem(ViewDataBinding binding, int position) {
        Object item = this.getItem(position);
        // This relies on itemLayoutId producing a CategoryLawItemBinding and headerLayoutId a
        // StringItemBinding. Otherwise the casts here fail.
        if (binding instanceof CategoryLawItemBinding) {
            CategoryLawItemBinding lawBinding = (CategoryLawItemBinding) binding;
            LawEntity law = (LawEntity) item;

            // canParse defaults to false, so a missing provider or a failing check shows the law
            // as not parsable instead of crashing the bind.
            boolean canParse = false;
            try {
                canParse = this.selveRaRepository.getSelveRa(law.providerId).isLawDownloaded(law);
            } catch (Exception ignored) {
                // the law is shown as not parsable
            }
            lawBinding.setTitle(law.name);
            lawBinding.setAbbreviation(law.abbreviation);
            lawBinding.setProviderTitle(this.selveRaRepository.getSelveRaInfo(law.providerId).getTitle());
            lawBinding.setParsable(canParse);
        } else {
            StringItemBinding headerBinding = (StringItemBinding) binding;
            headerBinding.setText((String) item);
        }

    }
}
