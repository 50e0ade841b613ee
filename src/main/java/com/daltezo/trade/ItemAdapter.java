/*
 * Supplies autocompletion rows for clients whose code starts with the typed text. The constructor
 * hands the caller's list to ArrayAdapter as its backing data and also snapshots a separate copy.
 * The filter always searches that copy and builds a fresh suggestion list. On publish it replaces
 * the adapter's contents with the matches through clear and add. getView fills each row's code and
 * name labels from the backing list, and convertResultToString makes the chosen client's code the
 * text placed in the input.
 */
package com.daltezo.trade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for client code autocompletion.
 */
public class ItemAdapter extends ArrayAdapter<Client> {

    Context context; 
    List<Client> items;
    List<Client> tempItems;
    List<Client> suggestions;
    private static final int MAX_RESULTS = 50;
    
	int resource;
	int textViewResourceId;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = convertView;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.client_complete_item, parent, false);
		}

		// items is the same list given to the superclass, so after publishResults runs clear and
		// add it holds the current suggestions, and position indexes into those.
		Client client = items.get(position);
		if (client != null) {
			TextView lblCode = (TextView) view
					.findViewById(R.id.clientCode);
			
			if (lblCode != null) {
				lblCode.setText(client.getClientCode());
			}
			
			TextView lblName = (TextView) view
					.findViewById(R.id.clientName);
			
			if (lblName != null) {
				lblName.setText(client.getClientName());
			}
		}
		return view;
	}	

	public ItemAdapter(Context context, int resource, int textViewResourceId, List<Client> objects) {
		super(context, resource, textViewResourceId, objects);
		this.context = context;
		this.resource = resource;
		this.textViewResourceId = textViewResourceId;
		this.items = objects;
		// filtering works on a separate copy of the full list
		tempItems = new ArrayList<Client>(objects);
		suggestions = new ArrayList<Client>();
	}

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    /**
     * Custom Filter implementation for custom suggestions we provide.
     */
    Filter nameFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            // Choosing a suggestion writes the client code, not the name, into the text field.
            return ((Client) resultValue).getClientCode();
        }
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
        	
            // A null constraint returns empty FilterResults with count 0, which publishResults
            // treats as no match.
            if(constraint != null) {
                // a new list each pass, so a pass never refills the list an earlier one published
                suggestions = new ArrayList<Client>();
                
                int counter = 0;
                
                for (Client client : tempItems) {
                    // Matching is a case-insensitive prefix test on the code only, so "ab" matches
                    // "ABC1" but not "XAB".
                    if(client.getClientCode().toLowerCase().startsWith(constraint.toString().toLowerCase())){
                        // counter is compared before it is incremented, so matches 0 to 49 are
                        // added and the 51st match ends the loop. This caps the results at
                        // MAX_RESULTS, which is 50.
                        if (counter++ >= MAX_RESULTS) break;
                        suggestions.add(client);
                    }
                }
                
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<Client> filterList = (ArrayList<Client>) results.values;
            // With zero matches the adapter keeps its previous rows and only signals invalidation.
            if (results != null && results.count > 0) {
                clear();
                for (Client c : filterList) {
                    add(c);
                }
                notifyDataSetChanged();
            } else {
            	notifyDataSetInvalidated();
            }
        }
    };
}
