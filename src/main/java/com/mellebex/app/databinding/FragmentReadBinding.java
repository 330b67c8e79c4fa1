/*
 * Binds the views of the fragment_read layout, a LinearLayout root with six required children, to
 * final typed fields. inflate builds the tree from R.layout.fragment_read and passes its root to
 * bind. bind looks up each child by id in a fixed order and throws, naming the first one it cannot
 * find, so a FragmentReadBinding only exists with all six views present.
 */
package com.mellebex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.mellebex.app.R;

public final class FragmentReadBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView readEmpty;

    @NonNull
    public final TextView readHeader;

    @NonNull
    public final ProgressBar readLoading;

    @NonNull
    public final RecyclerView readRecycler;

    @NonNull
    public final SwipeRefreshLayout readSwipe;

    @NonNull
    public final TabLayout readTabs;

    /**
     * Private and called only from bind, so no binding can exist with a null field.
     */
    private FragmentReadBinding(@NonNull LinearLayout rootView, @NonNull TextView readEmpty,
            @NonNull TextView readHeader, @NonNull ProgressBar readLoading,
            @NonNull RecyclerView readRecycler, @NonNull SwipeRefreshLayout readSwipe,
            @NonNull TabLayout readTabs) {
        this.rootView = rootView;
        this.readEmpty = readEmpty;
        this.readHeader = readHeader;
        this.readLoading = readLoading;
        this.readRecycler = readRecycler;
        this.readSwipe = readSwipe;
        this.readTabs = readTabs;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentReadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentReadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachment off so the returned view is the layout's root and not parent.
        // The optional addView below then attaches it, so parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_read, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentReadBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // id is reassigned before every lookup, so on a break it names the missing view. If
        // readRecycler and readTabs were both absent, the message would name readRecycler, which
        // is checked first.
        missingId: {
            id = R.id.readEmpty;
            TextView readEmpty = ViewBindings.findChildViewById(rootView, id);
            if (readEmpty == null) {
                break missingId;
            }

            id = R.id.readHeader;
            TextView readHeader = ViewBindings.findChildViewById(rootView, id);
            if (readHeader == null) {
                break missingId;
            }

            id = R.id.readLoading;
            ProgressBar readLoading = ViewBindings.findChildViewById(rootView, id);
            if (readLoading == null) {
                break missingId;
            }

            id = R.id.readRecycler;
            RecyclerView readRecycler = ViewBindings.findChildViewById(rootView, id);
            if (readRecycler == null) {
                break missingId;
            }

            id = R.id.readSwipe;
            SwipeRefreshLayout readSwipe = ViewBindings.findChildViewById(rootView, id);
            if (readSwipe == null) {
                break missingId;
            }

            id = R.id.readTabs;
            TabLayout readTabs = ViewBindings.findChildViewById(rootView, id);
            if (readTabs == null) {
                break missingId;
            }

            // Only reached when all six lookups succeeded. The cast fails with a
            // ClassCastException if the root of the tree is not a LinearLayout.
            return new FragmentReadBinding((LinearLayout) rootView, readEmpty, readHeader,
                    readLoading, readRecycler, readSwipe, readTabs);
        }
        // getResourceName gives the id's full resource name for the message, and the
        // NullPointerException stops bind before any binding is built.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
