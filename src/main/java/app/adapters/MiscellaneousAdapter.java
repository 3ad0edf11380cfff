/*
 * Shows miscellaneous extras as cards labelled "name (price)" with an image, and lets the user
 * toggle each one on or off. Each card's state is the root view's tag string, which starts as
 * "false" when a holder is created. A click flips the tag and tells the listener type 1 for on or
 * 2 for off. Card colour (black for "true", white otherwise) is set only during binding, so it
 * follows a toggle once the row is bound again.
 */
package app.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Miscellaneous;

import java.util.List;

public class MiscellaneousAdapter extends RecyclerView.Adapter<MiscellaneousAdapter.MiscViewHolder>
{
	private List<Miscellaneous> items;
	Context context;
	public static int selectedPosition = -1;
	private MiscSelectListener listener;

	public MiscellaneousAdapter(Context context, List<Miscellaneous> miscellaneous, MiscSelectListener listener)
	{
		items = miscellaneous;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public long getItemId(int position)
	{

		return position;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Each position gets its own view type. Because RecyclerView pools holders by type, a
		// holder, and the selection tag it carries, only comes back for the same position.
		return position;
	}

	public void onBindViewHolder(final MiscViewHolder holder, final int position)
	{

		final Miscellaneous misc = items.get(position);
		String name = misc.getName() +" ("+misc.getPrice()+")";
		holder.nameText.setText(name);

		// Only a non-empty string containing "http" is loaded with Glide. Otherwise the app's own
		// launcher icon is shown, with default_image as the fallback if the package lookup fails.
		if (misc.getImage() != null && !misc.getImage().isEmpty() && misc.getImage().contains("http"))
		{
			com.bumptech.glide.Glide.with(context).load(misc.getImage()).into(holder.imageView);
		}
		else
		{
			PackageManager packageManager = context.getPackageManager();
			try
			{
				String packageName = context.getApplicationContext().getPackageName();
				Drawable drawable = packageManager.getApplicationIcon(packageName);
				holder.imageView.setImageDrawable(drawable);
			} catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
				holder.imageView.setImageResource(R.drawable.default_image);
			}
		}

		holder.root.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Set on every click, including a click that turns an item off and a click with no
				// listener.
				selectedPosition = position;
				if (listener != null)
				{
					// The tag is flipped only when a listener is set, so without one the card's
					// state never changes.
					if (holder.root.getTag().equals("false"))
					{
						holder.root.setTag("true");
						listener.onMiscSelected(misc, 1);
					} else
					{
						holder.root.setTag("false");
						listener.onMiscSelected(misc, 2);
					}
				}
			}
		});

		if (holder.root.getTag().equals("true"))
		{
			holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.black));
		}
		else
		{
			holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
		}
	}

	@Override
	public MiscViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.miscellaneous_item_layout, parent, false);
		return new MiscViewHolder(view);
	}

	public int getItemCount()
	{
		return items.size();
	}

	public class MiscViewHolder extends RecyclerView.ViewHolder
	{
		public CardView cardView;
		public ImageView imageView;
		public TextView nameText;
		View root;

		public MiscViewHolder(View root)
		{
			super(root);
			this.root = root;
			this.root.setTag("false");
			this.cardView = (CardView) this.root.findViewById(R.id.cvMain);
			this.nameText = (TextView) this.root.findViewById(R.id.txt_name);
			this.imageView = (ImageView) this.root.findViewById(R.id.img_price);
		}
	}

	public interface MiscSelectListener
	{
		public void onMiscSelected(Miscellaneous misc, int type);
	}
}
