// Small working replacement for SimpleRecyclerView (com.jaychang.srv), written for this app.
package com.jaychang.srv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaychang.srv.decoration.SectionHeaderProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView (vertical LinearLayoutManager by default) that shows a list of SimpleCells
 * through its own adapter, with optional section headers.
 */
public class SimpleRecyclerView extends RecyclerView {
    private final List<SimpleCell> cells = new ArrayList<>();
    private final List<SectionHeaderDecoration<?>> headerDecorations = new ArrayList<>();

    /** As the app's layouts inflate it. */
    public SimpleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub always uses a vertical linear list and reads none of the view's XML
        // attributes, unlike the library, which can also lay cells out as a grid and takes other
        // settings from its attributes.
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new CellAdapter());
    }

    /** Appends the cells after those already shown. */
    public void addCells(List<? extends SimpleCell> newCells) {
        if (newCells == null || newCells.isEmpty()) return;
        cells.addAll(newCells);
        dataChanged();
    }

    public void removeAllCells() {
        cells.clear();
        dataChanged();
    }

    /** Adds a decoration drawing the provider's headers; every call adds another one. */
    public <T> void setSectionHeader(SectionHeaderProvider<T> provider) {
        SectionHeaderDecoration<T> decoration = new SectionHeaderDecoration<>(provider, cells);
        headerDecorations.add(decoration);
        addItemDecoration(decoration);
    }

    private void dataChanged() {
        for (SectionHeaderDecoration<?> d : headerDecorations) d.clearCache();
        Adapter<?> adapter = getAdapter();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /** One view type per (cell class, layout) pair; the first cell of a type creates its holders. */
    private class CellAdapter extends Adapter<SimpleViewHolder> {
        private final List<SimpleCell> viewTypes = new ArrayList<>();

        @Override
        public int getItemCount() {
            return cells.size();
        }

        @Override
        public int getItemViewType(int position) {
            SimpleCell cell = cells.get(position);
            for (int i = 0; i < viewTypes.size(); i++) {
                SimpleCell t = viewTypes.get(i);
                if (t.getClass() == cell.getClass() && t.getLayoutRes() == cell.getLayoutRes()) return i;
            }
            viewTypes.add(cell);
            return viewTypes.size() - 1;
        }

        @Override
        public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            SimpleCell cell = viewTypes.get(viewType);
            View view = LayoutInflater.from(parent.getContext()).inflate(cell.getLayoutRes(), parent, false);
            return cell.onCreateViewHolder(parent, view);
        }

        @Override
        public void onBindViewHolder(SimpleViewHolder holder, int position) {
            bind(holder, position, null);
        }

        @Override
        public void onBindViewHolder(SimpleViewHolder holder, int position, List<Object> payloads) {
            bind(holder, position, payloads.isEmpty() ? null : payloads.get(0));
        }

        @SuppressWarnings("unchecked")
        private void bind(SimpleViewHolder holder, int position, Object payload) {
            final SimpleCell cell = cells.get(position);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SimpleCell.OnCellClickListener listener = cell.getOnCellClickListener();
                    if (listener != null) listener.onCellClicked(cell.getItem());
                }
            });
            cell.onBindViewHolder(holder, position, holder.itemView.getContext(), payload);
        }
    }
}
