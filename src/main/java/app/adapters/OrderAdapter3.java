/*
 * Renders orders as expandable summary rows, each with a nested RecyclerView of its items driven
 * by OrderItemAdapter2. That nested adapter reports item clicks back here through
 * CouponListener.onItemSelected. onBindViewHolder fills the name, number and total, builds a fresh
 * layout manager and item adapter for the nested list, and collapses it. Tapping the header area
 * or the detail text toggles the nested list's visibility. bindOrder runs last and overwrites the
 * subtotal with an "AED"-suffixed total, then fills the tax, received and due-credit amounts.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Order;
import com.belnono.app.models.OrderItem;

import java.util.List;

import app.listeners.CouponListener;
import app.listeners.OrderActionListener;
import app.utils.AppUtils;

public class OrderAdapter3 extends RecyclerView.Adapter<OrderAdapter3.OrderViewHolder> implements CouponListener
{
	private final List<Order> orders;
	private LinearLayoutManager layoutManager;
	private OrderItemAdapter2 itemsAdapter;
	private Context context;
	private OrderActionListener listener;
	/**
	 * This one flag is shared by every row. Each click sets it to match the clicked row, which
	 * toggles by its own visibility.
	 */
	private int expandedPosition = -1;
    boolean expanded =false;

	public OrderAdapter3(Context context, List<Order> orders)
	{
		this.orders = orders;
		this.context = context;
	}

	@Override
	public void onBindViewHolder(final OrderViewHolder holder, final int position)
	{

		final Order order = orders.get(position);
        holder.customerNameText.setText(order.getCustomer().getName());
        holder.orderNoText.setText(String.valueOf(order.getIdOrMId()));
        holder.subtotalText.setText(String.valueOf(order.getOrder_total_amount_after_tax()));



		// A LayoutManager can be attached to only one RecyclerView, so each bind makes its own;
		// the field ends up holding only the most recent one.
		layoutManager = new LinearLayoutManager(context);
		holder.itemList.setLayoutManager(layoutManager);
		holder.itemList.setHasFixedSize(true);
		holder.itemList.setItemAnimator(new DefaultItemAnimator());

		// Create Items Adapter and Set it to the Recycler View
		if (order.getOrderItems().size() > 0)
		{
			// The nested adapter receives this adapter as its CouponListener, so item clicks land
			// in onItemSelected.
			itemsAdapter = new OrderItemAdapter2(order.getOrderItems(), this);
			holder.itemList.setAdapter(itemsAdapter);
		}
		else
		{
			// Clearing the adapter stops a recycled holder from showing the previous order's items
			// when this order has none.
			holder.itemList.setAdapter(null);
		}

		// Every bind collapses the list, so an expanded row closes again once it is scrolled away
		// and rebound.
		holder.itemList.setVisibility(View.GONE);

		holder.root.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

			}
		});

		holder.headerDetailLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The header area and the detail text use the same toggle, which is driven by the
				// nested list's current visibility.
				if(holder.itemList.getVisibility() == View.VISIBLE) {
					holder.itemList.setVisibility(View.GONE);
					expanded = false;
				}
				else{
					expanded = true;
					holder.itemList.setVisibility(View.VISIBLE);
				}

			}

		});


        holder.detailText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(holder.itemList.getVisibility() == View.VISIBLE) {
                    holder.itemList.setVisibility(View.GONE);
                    expanded = false;
                }
                else{
                    expanded = true;
                    holder.itemList.setVisibility(View.VISIBLE);
                }

            }

        });

        holder.arrowIcon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (listener != null)
				{
					// Forwards the order with action code 0, only when a listener has been set.
					listener.onOrderAction(order, 0);
				}
			}
		});



		holder.bindOrder(context, order);
	}

	@Override
	public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view;
		view = LayoutInflater.from(parent.getContext()).inflate(R.layout.routesettlement_header_item_layout, parent, false);
		return new OrderViewHolder(view);
	}

	@Override
	public int getItemCount()
	{
		return orders.size();
	}

	@Override
	public void onItemSelected(OrderItem ci) {
		// Item clicks from the nested lists show only a short toast.
		Toast.makeText(context,"OrderItemClicked",Toast.LENGTH_SHORT).show();
	}

	public class OrderViewHolder extends RecyclerView.ViewHolder
	{

		public View root;
		public TextView orderNoText;
		public TextView customerNameText;
		public TextView subtotalText;
		public TextView taxText;
		public TextView  subValueText;
		public TextView dueCreditText;
		public TextView receivedText;
		public TextView paymentTypeText;
		public TextView detailText;
		public RecyclerView itemList;
		public RelativeLayout detailLayout;
		public LinearLayout itemContainer;
		public ImageView arrowIcon;
		public LinearLayout headerDetailLayout;

		public OrderViewHolder(View root)
		{
			super(root);
			this.root = root;
			this.orderNoText = (TextView) this.root.findViewById(R.id.order_no_value);
			this.customerNameText = (TextView) this.root.findViewById(R.id.customer_name_value);
			this.subtotalText = (TextView) this.root.findViewById(R.id.subtotal_amout);
			this.subValueText = (TextView)this.root.findViewById(R.id.sub_value);
            this.dueCreditText = (TextView)this.root.findViewById(R.id.due_credit_value);
            this.receivedText = (TextView)this.root.findViewById(R.id.received_value);
			this.itemList = (RecyclerView) this.root.findViewById(R.id.order_item_list);
            this.detailLayout = (RelativeLayout) this.root.findViewById(R.id.detail_layout);
            this.arrowIcon = (ImageView) this.root.findViewById(R.id.arrow_icon);
			 itemContainer = (LinearLayout)this.root.findViewById(R.id.item_recyler);
            this.paymentTypeText = (TextView) this.root.findViewById(R.id.payment_type_value);
			headerDetailLayout = (LinearLayout)this.root.findViewById(R.id.ll_header_detail);
			detailText = (TextView)this.root.findViewById(R.id.txt_detail);
			this.taxText = (TextView)this.root.findViewById(R.id.tax_value);

           


		}


		public void bindOrder(Context context, Order icedItem)
		{
			// A null order leaves every field as it already was.
			if (icedItem != null)
			{
				this.subtotalText.setText(icedItem.getOrder_total_amount_after_tax() +" AED");
                 this.subValueText.setText("" + icedItem.getOrder_total_amount_after_tax());
                 this.taxText.setText("" + icedItem.getOrder_total_amount_tax());
                 // Due credit is the after-discount total, parsed from its string, minus the
                 // payment received. For example, "150.0" and 100.0 show "50.0". A null or
                 // non-numeric total makes Double.parseDouble throw.
                 this.dueCreditText.setText("" + (Double.parseDouble(icedItem.getOrder_total_after_discount())
                         - icedItem.getReceivedPayment()));
                 this.receivedText.setText("" + icedItem.getReceivedPayment());
                 this.paymentTypeText.setText(AppUtils.getCategoryName(icedItem.getPayment_type()));



			}
		}
	}
}
