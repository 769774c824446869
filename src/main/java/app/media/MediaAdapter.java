package app.media;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.funnyringtones.funny.sms.ringtones.R;

import a.a.theapp.MediaItem;

/** One row per item: its art, its title, and an action view reported as a child click. */
public final class MediaAdapter extends BaseQuickAdapter<MediaItem, BaseViewHolder> {

    public MediaAdapter() {
        super(R.layout.item_media);
        addChildClickViewIds(R.id.item_action);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaItem item) {
        holder.setText(R.id.item_title, item.getTitle());
        Glide.with(holder.itemView).load(item.getAlbumArtUri()).centerCrop().into((ImageView) holder.getView(R.id.item_art));
    }
}
