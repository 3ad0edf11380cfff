/*
 * Binds a list of Brand objects into RecyclerView cards that show a name and an image, with one
 * selected row drawn with a darker stroke. onCreateViewHolder reloads the stored brands from
 * AppDataStore and the typeface each time it makes a holder, and onBindViewHolder depends on both
 * fields. imageUrlFor uses those stored brands to pick each card's image URL by id. A click
 * notifies the listener, records the position in the static selectedPosition and redraws every
 * row, so the old and new selections swap backgrounds.
 */
package app.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Brand;

import java.util.List;

import app.data.AppDataStore;
import app.listeners.BrandSelectListener;
import app.utils.AppConfig;
import app.utils.ImageLoader;

public class BrandAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private final List<Brand> brands;
	private final BrandSelectListener listener;
	/**
	 * Static, so every instance of this adapter shares it, and setSelectedPosition writes the same
	 * value; -1 means no row is selected.
	 */
	public static int selectedPosition = -1;
	int primaryColor,accentColor;
	private AppDataStore brandApi;
	private List<Brand> remoteBrands;
	private Typeface typeface;

	public BrandAdapter3(List<Brand> items, BrandSelectListener listener)
	{
		this.brands = items;
		this.listener = listener;

		AppConfig.getInstance();
		primaryColor = AppConfig.getPrimaryColor() ;
		// accentColor is read by each BrandViewHolder to tint its bottom bar and card.
		AppConfig.getInstance();
		accentColor = AppConfig.getAccentColor();
	}

	public void setSelectedPosition(int position)
	{
		this.selectedPosition = position;
	}

	/**
	 * Reports no rows when the list is null or empty.
	 */
	@Override
	public int getItemCount()
	{
		if (brands == null)
		{
			return 0;
		} else if (brands.size() == 0)
		{
			return 0;
		}
		return brands.size();
	}


	@Override
	public long getItemId(int position)
	{
		// Returns the Brand's own id as the row id, or -1 when there is no list.
		if (brands == null)
		{
			return -1;
		} else
		{
			return brands.get(position).getId();
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
	{
		if (holder instanceof BrandViewHolder)
		{
			final BrandAdapter3.BrandViewHolder posHolder = (BrandAdapter3.BrandViewHolder) holder;
			posHolder.brand = brands.get(position);
			if (brands.get(position) != null)
			{
				posHolder.nameText.setText(brands.get(position).getName());
				posHolder.nameText.setTypeface(typeface);
			}


			if (position % 2 == 0)
			{
				if (brands.get(position) != null && brands.get(position).getImage_url() != null)
				{
					// The stored brand with the same id gives the URL, falling back to the
					// brand's own URL.
					ImageLoader.loadImage(imageUrlFor(brands.get(position)), R.drawable.default_image_loading, posHolder.imageView);
				} else
				{
					ImageLoader.loadResource( R.drawable.default_image_loading, posHolder.imageView);
				}

			} else
			{
				if (brands.get(position) != null && brands.get(position).getImage_url() != null)
				{
					ImageLoader.loadImage(imageUrlFor(brands.get(position)), R.drawable.default_image_loading, posHolder.imageView);
				} else
				{
					ImageLoader.loadResource( R.drawable.default_image_loading, posHolder.imageView);
				}
			}

			// Compares against the shared selection, so after any click the rebind gives exactly
			// the clicked row the dark stroke.
			if (selectedPosition == position)
			{
				posHolder.rootView.setBackgroundResource(R.drawable.gray_rect_stroke_dark);
			} else
			{
				posHolder.rootView.setBackgroundResource(R.drawable.gray_rect_stroke);
			}

			posHolder.rootView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (null != listener)
					{
						// Notify the listener that a brand has been selected.
						listener.onBrandSelected(brands.get(position), position);
						// position is the value captured at bind time. For example, if row 3 is
						// clicked while row 1 was selected, the listener gets brands.get(3) and 3,
						// selectedPosition becomes 3, and the full rebind turns row 3 dark and row
						// 1 back to the plain stroke.
						selectedPosition = position;
						notifyDataSetChanged();
					}
				}
			});
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view;

		// A new AppDataStore is created for every holder, so remoteBrands reflects the store as of
		// the latest holder creation.
		brandApi = new AppDataStore(parent.getContext());
		remoteBrands = brandApi.getBrands();
		typeface = Typeface.createFromAsset(parent.getContext().getResources().getAssets(), "DidactGothic-Regular.ttf");

		view = LayoutInflater.from(parent.getContext()).inflate(R.layout.products_item_layout_new, parent, false);

		return new BrandAdapter3.BrandViewHolder(view);
	}

	/**
	 * Scans the stored brands in order and returns the first match on id. For example, a bound
	 * brand with id 7 takes stored brand 7's URL even if its own URL differs, and with no stored
	 * match it keeps its own URL.
	 */
	private String imageUrlFor(Brand brand)
	{
		for (Brand remote : remoteBrands)
		{
			if (remote != null && remote.getId() == brand.getId())
			{
				return remote.getImage_url();
			}
		}
		return brand.getImage_url();
	}

	@Override
	public int getItemViewType(int position)
	{
		// Every row reports the same type, and onCreateViewHolder does not read viewType.
		return 2;
	}

	public class BrandViewHolder extends RecyclerView.ViewHolder
	{
		public final View rootView;
		public final ImageView imageView;
		public final TextView nameText;
		public final RelativeLayout bottomBar;
		public Brand brand;

		public BrandViewHolder(View view)
		{
			super(view);

			rootView = view;
			imageView = (ImageView) view.findViewById(R.id.iv_product_image);
			nameText = (TextView) view.findViewById(R.id.tv_product_name);
			bottomBar = (RelativeLayout) view.findViewById(R.id.bottom_bar);
			// accentColor belongs to the enclosing adapter and was set in its constructor.
			bottomBar.setBackgroundColor(accentColor);

			CardView cv = (CardView) view.findViewById(R.id.cv);
			cv.setCardBackgroundColor(accentColor);
		}

		@Override
		public String toString()
		{
			return super.toString() + " '" + nameText.getText() + "'";
		}
	}
}
