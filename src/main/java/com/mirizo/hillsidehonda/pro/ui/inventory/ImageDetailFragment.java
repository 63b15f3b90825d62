/*
 * Shows one page of the vehicle image pager. The index given to newInstance is kept in the
 * fragment's arguments, and once the host activity exists the image for it is loaded into the
 * inflated ImageView through the host's BitmapRecycler. ImagePagerAdapter calls releaseImage when
 * the pager destroys the page, which hands the image back and drops the view.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.loader.BitmapRecycler;

public final class ImageDetailFragment extends Fragment {
    private ImageView imageView;
    private BitmapRecycler imageHolder;
    private int resId;

    /**
     * The value goes through the arguments Bundle so it survives the fragment being recreated from
     * the pager's saved state; ImagePagerAdapter passes the page position here.
     */
    public static ImageDetailFragment newInstance(int resId) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("resId", resId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // -1 marks a fragment created without arguments.
        this.resId = getArguments() != null ? getArguments().getInt("resId") : -1;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate a new layout from our resources
        View view = inflater.inflate(R.layout.pro_inventory_image_detail_fragment,
                container, false);
        this.imageView = (ImageView) view.findViewById(R.id.proInventoryImageImageView);
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only an InventoryImageActivity host supplies the image manager; under any other host no
        // image is loaded and imageHolder stays null.
        if (InventoryImageActivity.class.isInstance(getActivity())) {
            this.imageHolder = ((InventoryImageActivity) getActivity()).getImageManager();
            this.imageHolder.loadImage(this.resId, this.imageView);
        }
    }

    /**
     * Requires onCreateView to have run, and may run only once per view, since imageView is set to
     * null at the end.
     */
    public final void releaseImage() {
        // Hands the view's image to BitmapRecycler first, then detaches the drawable and drops the
        // view reference, so the destroyed page keeps neither.
        BitmapRecycler.recycleImageView(this.imageView);
        this.imageView.setImageDrawable(null);
        this.imageView = null;
    }
}
