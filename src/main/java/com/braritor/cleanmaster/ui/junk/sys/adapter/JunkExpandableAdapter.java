/*
 * Shows scan results as an expandable list of fixed junk categories, each with checkable children,
 * and keeps a running total of the checked bytes. The constructor builds the groups from a title
 * array. applyResults then appends scanned children to the group whose position matches the
 * result-set index. Every check change, whether on one child row or a whole group header, flows
 * into updateTotalSize, which posts the new total on the event bus and redraws the list. Each
 * header's check state is recomputed from its children every time it is bound, so group and child
 * flags stay in step.
 */
package com.braritor.cleanmaster.ui.junk.sys.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braritor.cleanmaster.CleanMasterApp;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.event.EventBus;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.ui.junk.sys.callback.GroupHeaderCallback;
import com.braritor.cleanmaster.ui.junk.sys.event.JunkEntry;
import com.braritor.cleanmaster.ui.junk.sys.engine.JunkScanManager;
import com.braritor.cleanmaster.ui.junk.sys.model.JunkChild;
import com.braritor.cleanmaster.ui.junk.sys.model.JunkGroup;
import com.braritor.cleanmaster.ui.junk.sys.model.JunkItem;
import com.braritor.cleanmaster.ui.junk.sys.model.JunkResultSet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class JunkExpandableAdapter extends BaseExpandableListAdapter {

	/**
	 * One entry per title, in resource order; a group's position is also the category index passed
	 * to JunkResultSet.getFiles.
	 */
	private List<JunkGroup> groups = new ArrayList<JunkGroup>();
	/**
	 * Used in getChildView to load the icon and label of installed apps for type 0 children.
	 */
	private PackageManager pm;
	/**
	 * Receives taps on a header's select area; set it through setListener before such a tap, since
	 * the click handler calls it without a check.
	 */
	private GroupHeaderCallback listener;

	private Context context;

	public JunkExpandableAdapter(Context context) {
		this.context = context;
		this.pm = context.getPackageManager();

		String[] groupNames = CleanMasterApp.getInstance().getResources()
				.getStringArray(R.array.collection_title_list);
		// Icons are matched to titles by index, so the title array may have at most four entries
		// or the loop runs past this array.
		int[] groupIconIds = new int[] { R.drawable.ic_app_cache, R.drawable.ic_residual, R.drawable.ic_advertise,
				R.drawable.ic_redundant };

		for (int i = 0; i < groupNames.length; i++) {
			JunkGroup group = new JunkGroup();
            group.setName(groupNames[i]);
            // Groups start selected and with an empty size text until setGroupSizeText sets one.
            group.setSelected(true);
            group.setSizeText("");
            group.setIconResId(groupIconIds[i]);
			groups.add(group);
		}
	}

	/**
	 * Sums the sizes of every selected child that has an item, across all groups, and posts both
	 * the formatted text and the raw byte count. For example, selected children of 1024 and 2048
	 * bytes give 3072. It ends by redrawing, which also reruns each header's derived check state.
	 */
	private void updateTotalSize() {
		long size = 0;
		for (int i = 0; i < groups.size(); i++) {
			JunkGroup group = groups.get(i);
			if (group.getChildren() != null) {
				List<JunkChild> children = group.getChildren();
				for (JunkChild child : children) {
					if (child.isSelected() && child.getItem() != null) {
						JunkItem item = child.getItem();
						size += item.getSize();
					}
				}
			}
		}

		JunkEntry event = new JunkEntry(CommonUtils.formatSize(size).toString(), size);
		EventBus.getInstance().post(event);
		this.notifyDataSetChanged();
	}

	public void notifyGroupChanged(final int groupPosition) {
        // Throws if the position is out of range or the slot is null; otherwise the whole list is
        // redrawn, not just this group.
        Objects.requireNonNull(groups.get(groupPosition));
		this.notifyDataSetChanged();
	}

	public List<JunkGroup> getGroups() {
		return groups;
	}

	/**
	 * Appends results to existing children without clearing them, so a second call with the same
	 * set doubles every list. Any group past index 3 gets null from getFiles and stays as it was.
	 */
	public void applyResults(JunkResultSet results) {
		try {
			for (int i = 0; i < groups.size(); i++) {
				JunkGroup group = this.groups.get(i);
				ArrayList<JunkChild> files = results.getFiles(i);
				if (files != null) {
					for (int j = 0; j < files.size(); j++) {
						group.addChild(files.get(j));
					}
				}
				this.groups.set(i, group);
			}
			updateTotalSize();
		} catch (Exception e) {
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		JunkGroup group = groups.get(groupPosition);
		// Throws if the group has no child list yet, since getChildren returns null until the
		// first addChild.
		return group.getChildren().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are just positions within the group.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		// New rows look up their views once and keep them in the tag; recycled rows reuse that
		// holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_junk_child, parent, false);
			holder = new ChildViewHolder();
			holder.container = convertView
					.findViewById(R.id.ll_child_container);
			holder.row = convertView.findViewById(R.id.rl_child_row);

			holder.checkBox = convertView.findViewById(R.id.iv_child_check);
			holder.iconView = convertView.findViewById(R.id.iv_child_icon);
			holder.nameText = convertView.findViewById(R.id.tv_child_name);
			holder.sizeText = convertView.findViewById(R.id.tv_child_size);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		JunkGroup group = groups.get(groupPosition);
		final JunkChild child = (JunkChild) group.getChild(childPosition);
		JunkItem item = child.getItem();

		// With no item, nothing is bound and no listeners are set, so the row keeps whatever the
		// reused view already showed.
		if (item != null) {
			holder.sizeText.setText(CommonUtils.formatSize(item.getSize()).toString());
			holder.checkBox.setSelected(child.isSelected());
			// Types 1 and 2 take their icon from the file at the item's path, type 0 looks up the
			// installed package, and any other type gets the fixed advertise icon.
			if (child.getType() == 1 || child.getType() == 2) {
				JunkScanManager.getInstance().showApkIcon(
						new File(item.getPath()), holder.iconView);
				holder.nameText.setText(item.getLabel());
			} else if (child.getType() == 0) {
				try {
					ApplicationInfo info = pm.getApplicationInfo(
							item.getPackageName(), 0);

					Drawable iconDrawable = info.loadIcon(pm);
					String nameString = info.loadLabel(pm).toString();

					holder.iconView.setImageDrawable(iconDrawable);
					holder.nameText.setText(nameString);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					// When the package is not installed, the stored label is shown and the icon
					// view is left as it was.
					holder.nameText.setText(item.getLabel());
				}
			} else {
				holder.nameText.setText(item.getLabel());
				holder.iconView.setImageResource(R.drawable.ic_advertise);
			}

			final ChildViewHolder h = holder;
			holder.row.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// check/uncheck
					child.setSelected(!child.isSelected());
					h.checkBox.setSelected(child.isSelected());
					// Recomputing the total also redraws the list, so the group header refreshes
					// its all-selected state.
					updateTotalSize();
				}
			});
			holder.container.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// suppress it clicking
				}
			});
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group with no children yet has a null list, counted as zero.
		if (groups.get(groupPosition).getChildren() == null)
			return 0;
		else
			return groups.get(groupPosition).getChildren().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			holder = new GroupViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_junk_group, parent, false);

			holder.row = convertView.findViewById(R.id.rl_group_row);
			holder.arrowView = convertView.findViewById(R.id.iv_group_arrow);
			holder.iconView = convertView.findViewById(R.id.icon);
			holder.selectAllBox = convertView
					.findViewById(R.id.iv_select_all);
			holder.titleText = convertView.findViewById(R.id.tv_title);
			holder.sizeText = convertView.findViewById(R.id.tv_group_size);
			holder.selectAllArea = convertView.findViewById(R.id.ll_group_select);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		// Tolerates a header layout that has no arrow view.
		if (holder.arrowView != null) {
			holder.arrowView
					.setImageDrawable(context.getResources()
							.getDrawable(isExpanded ? R.drawable.ic_arrow_expanded : R.drawable.ic_arrow_collapsed));
		}

		final JunkGroup group = groups.get(groupPosition);

		holder.titleText.setText(group.getName());
		holder.iconView.setImageResource(group.getIconResId());
        holder.sizeText.setText(group.getSizeText());
        // These states last only for groups without a child list; when children exist, the block
        // below overwrites both.
        if (group.getSizeText().equals("0B")){
            holder.selectAllBox.setSelected(!group.isSelected());
            holder.selectAllBox.setEnabled(!group.isSelected());
        }else {
            holder.selectAllBox.setSelected(group.isSelected());
            holder.selectAllBox.setEnabled(!group.isSelected());
        }

        // Collects the checked children. Example: three children with two checked clears the group
        // flag and leaves the box unchecked but enabled. An empty non-null list counts as all
        // checked, yet the zero branch still shows the box off and disabled.
        List<JunkChild> gc = groups.get(groupPosition).getChildren();
        List<JunkChild> newList = new ArrayList<>();
        if (gc != null) {
            for (int i = 0; i < gc.size(); i++) {
                if (gc.get(i).isSelected()){
                    newList.add(gc.get(i));
                }
            }
            // The group flag follows its children, so a header tap selects all unless all are.
            group.setSelected(newList.size() == gc.size());
            if (newList.size() == 0){
                holder.selectAllBox.setSelected(false);
                holder.selectAllBox.setEnabled(false);
            }else if (newList.size() == gc.size()){
                holder.selectAllBox.setSelected(true);
                holder.selectAllBox.setEnabled(false);
            }else {
                holder.selectAllBox.setSelected(false);
                holder.selectAllBox.setEnabled(true);
            }
        }

        holder.selectAllArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the tap to the listener along with the header's expanded state at bind
                // time.
                listener.onHeaderClicked(isExpanded, groupPosition);
            }
        });

		holder.row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// check/uncheck
				group.setSelected(!group.isSelected());

				if (group.getChildren() != null) {
					if (group.isSelected()) {
						for (int i = 0; i < group.getChildren().size(); i++) {
							JunkChild child = (JunkChild) group.getChild(i);
							child.setSelected(true);
						}
					} else {
						for (int i = 0; i < group.getChildren().size(); i++) {
							JunkChild child = (JunkChild) group.getChild(i);
							child.setSelected(false);
						}
					}
				}
				groups.set(groupPosition, group);

                updateTotalSize();
			}
		});
		return convertView;
	}

	/**
	 * The text "0B" changes how the select-all box is drawn.
	 */
	public void setGroupSizeText(int groupPosition, String sizeText) {
		// Stores the text, then redraws the whole list rather than one header.
		JunkGroup group = groups.get(groupPosition);
		group.setSizeText(sizeText);

		this.notifyDataSetChanged();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches one child row's views, kept as that row's tag.
	 */
	class ChildViewHolder {
		LinearLayout container;
		RelativeLayout row;
		ImageView iconView;
		ImageView checkBox;
		TextView nameText;
		TextView sizeText;
	}

	/**
	 * The same caching for a group header row.
	 */
	class GroupViewHolder {
		LinearLayout selectAllArea;
		RelativeLayout row;
		ImageView iconView;
		ImageView arrowView;
		ImageView selectAllBox;
		TextView titleText;
		TextView sizeText;
	}

    public void setListener(GroupHeaderCallback listener) {
        this.listener = listener;
    }

    public void refreshAll() {
        // Throws on the first null group, before any redraw happens.
        for (int i = 0; i < groups.size(); i++) {
            Objects.requireNonNull(groups.get(i));
        }

        this.notifyDataSetChanged();
    }
}
