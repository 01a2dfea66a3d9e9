/*
 * Shows the saved bookmarks in a RecyclerView and opens a dialog for a tapped row, where the user
 * can edit and visit the bookmark or delete it. The constructor loads the list once from
 * BookmarkStore. The adapter then binds, edits and saves that same in-memory list. Every change
 * writes the whole list back with BookmarkStore.saveBookmarks and redraws all rows with
 * notifyDataSetChanged. Click handlers find their item by the holder's current adapter position,
 * not by the index used at bind time.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.browser.bookmark;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.browser.search.BookmarkItem;
import com.smart.boost.cleaner.optimizer.cleanboost.browser.search.EcBrowserWebActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class BookmarkAdapter extends RecyclerView.Adapter {

    /**
     * In-memory list shared by binding, both dialog buttons and getItemCount; it is never null
     * once the constructor returns.
     */
    List<BookmarkItem> bookmarks;

    public BookmarkAdapter() {
        bookmarks = BookmarkStore.getBookmarks();
        // getBookmarks returns null when nothing is stored yet, so an empty list is used instead
        // and getItemCount then reports 0 rows.
        if (bookmarks == null) {
            bookmarks = new ArrayList<>();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new BookmarkViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.browse_bookmark_item, viewGroup, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final BookmarkViewHolder bookmarkViewHolder = (BookmarkViewHolder) viewHolder;
        // The row label shows getUrl; the dialog below reads that same getUrl into its title field
        // and getTitle into its url field.
        bookmarkViewHolder.titleView.setText(bookmarks.get(i).getUrl());
        // The listener captures the holder rather than i, so a row that has shifted or been
        // recycled still resolves its item at tap time.
        bookmarkViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSettingDialog(bookmarkViewHolder);
            }
        });
    }

    private void showSettingDialog(final BookmarkViewHolder bookmarkViewHolder) {
        final Dialog dialog = new Dialog(bookmarkViewHolder.itemView.getContext());
        View dialogView = LayoutInflater.from(bookmarkViewHolder.itemView.getContext())
                .inflate(R.layout.browse_bookmark_item_setting_layout, null);
        final TextView titleView = (TextView) dialogView.findViewById(R.id.browse_bookmark_setting_title);
        titleView.setText(bookmarks.get(bookmarkViewHolder.getAdapterPosition()).getUrl());
        final TextView urlView = (TextView) dialogView.findViewById(R.id.browse_bookmark_setting_url);
        urlView.setText(bookmarks.get(bookmarkViewHolder.getAdapterPosition()).getTitle());
        dialogView.findViewById(R.id.browse_bookmark_setting_visit).requestFocus();
        dialogView.findViewById(R.id.browse_bookmark_setting_visit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Linkify.addLinks returns true only when urlView's text contains a web URL;
                // otherwise an error is set on the field and nothing is saved or visited.
                boolean addLinks = Linkify.addLinks(urlView, Linkify.WEB_URLS);
                if (!addLinks) {
                    try {
                        urlView.setError(StringDecoder.decode(""));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                // Both edited fields are written back into the item, the whole list is persisted,
                // rows are redrawn, and the url field's text is opened in the browser; the dialog
                // is not dismissed on this path.
                bookmarks.get(bookmarkViewHolder.getAdapterPosition()).setUrl(titleView.getText().toString());
                bookmarks.get(bookmarkViewHolder.getAdapterPosition()).setTitle(urlView.getText().toString());
                BookmarkStore.saveBookmarks(bookmarks);
                notifyDataSetChanged();
                EcBrowserWebActivity.visit(view.getContext(), urlView.getText().toString());
            }
        });
        dialogView.findViewById(R.id.browse_bookmark_setting_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the item at the holder's current position, persists the shorter list and
                // refreshes every row before closing the dialog.
                bookmarks.remove(bookmarkViewHolder.getAdapterPosition());
                BookmarkStore.saveBookmarks(bookmarks);
                notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    /**
     * Caches the row's single title TextView so binding does not repeat findViewById.
     */
    private class BookmarkViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public BookmarkViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.browse_bookmark_title);
        }
    }
}
