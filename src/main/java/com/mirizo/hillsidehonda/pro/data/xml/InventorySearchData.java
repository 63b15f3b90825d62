/*
 * Holds the state of a step-by-step inventory search: the level being edited, the options offered
 * at each level and the values selected at each level, plus a price limit and a free-text query.
 * getInstance hands out one shared instance, and the class is Parcelable so its state can be
 * written out and read back. setSearchLevel discards a level's offered options together with what
 * was chosen at later levels. advanceLevel steps to the next field in the stored dealer's search
 * order. buildQueryString turns the selections into URL query parameters.
 */
package com.mirizo.hillsidehonda.pro.data.xml;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.SearchField;
import com.mirizo.hillsidehonda.pro.logic.image.AppUtils;
import com.mirizo.hillsidehonda.pro.logic.models.DealerGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InventorySearchData implements Parcelable {

	public static final Parcelable.Creator<InventorySearchData> CREATOR = new InventorySearchDataCreator();

	/**
	 * Not parcelled, so an instance restored from a Parcel has a null context until setContext is
	 * called; every method that reaches DealerData or resources uses it.
	 */
	Context context;

	/**
	 * Created with the context of the first getInstance call; later calls ignore their argument,
	 * so setContext is the way to replace the context.
	 */
	private static InventorySearchData instance;

	/**
	 * The *Choices lists hold the options offered at a level; locations, newUsedTypes, years,
	 * makes, models and bodyStyles hold the values selected through addValue.
	 */
	private ArrayList locationChoices, yearChoices, makeChoices, typeChoices,
			modelChoices, priceRange, locations, newUsedTypes, years, makes,
			models, bodyStyles;
	/**
	 * A maxPrice of -1 means no limit has been chosen; matchCount is set by prioritizeYears.
	 */
	private int maxPrice, matchCount;
	private String query;
	private SearchField searchLevel;
	private boolean ready, searchPerformed;

	/**
	 * Package-visible route to the private Parcel constructor; the byte argument is ignored.
	 */
	InventorySearchData(Parcel in, byte marker) {
		this(in);
	}

	private InventorySearchData(Context context) {
		this.context = context;
		reset();
	}

	public static InventorySearchData getInstance(Context context) {
		if (instance == null) {
			instance = new InventorySearchData(context);
		}
		return instance;
	}

	public final void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Leaves searchPerformed, matchCount and styleChoices untouched.
	 */
	public final void reset() {
		this.searchLevel = SearchField.BASE;

		this.ready = true;
		this.locationChoices = new ArrayList();
		this.yearChoices = new ArrayList();
		this.makeChoices = new ArrayList();
		this.typeChoices = new ArrayList();
		this.modelChoices = new ArrayList();
		this.priceRange = new ArrayList();

		this.locations = new ArrayList();
		this.newUsedTypes = new ArrayList();
		this.years = new ArrayList();
		this.makes = new ArrayList();
		this.models = new ArrayList();
		this.bodyStyles = new ArrayList();

		this.maxPrice = -1;
		this.query = "";
	}

	public final SearchField getSearchLevel() {
		return this.searchLevel;
	}

	public final void setSearchLevel(SearchField searchLevel) {
		this.searchLevel = searchLevel;

		// Clears the data of this level and of every level after it
		switch (this.searchLevel) {
		// Cases fall through, so each level empties its own options and the next level's
		// selections, then everything after them. E.g. MAKE empties makeChoices, models,
		// modelChoices, bodyStyles and priceRange and resets maxPrice, but keeps makes and years.
		// BASE and PRICE clear nothing.
		case LOCATION:
			this.locationChoices = new ArrayList();
			this.newUsedTypes = new ArrayList();
		case NEWUSED:
			this.typeChoices = new ArrayList();
			this.years = new ArrayList();
		case YEAR:
			this.yearChoices = new ArrayList();
			this.makes = new ArrayList();
		case MAKE:
			this.makeChoices = new ArrayList();
			this.models = new ArrayList();
		case MODEL:
			this.modelChoices = new ArrayList();
			this.bodyStyles = new ArrayList();
		case STYLE:
			this.priceRange = new ArrayList();

			this.maxPrice = -1;
			break;
		default:
			break;
		}

		// LOCATION always clears ready. MAKE, MODEL, NEWUSED, STYLE and YEAR set it to true only
		// when the previous level's options list is empty, and PRICE does so when its own price
		// range is empty; in every other case ready keeps its value.
		switch (this.searchLevel) {
		case BASE:
			return;
		case LOCATION:
			this.ready = false;
			break;
		case MAKE:
			if (this.yearChoices.size() == 0)
				this.ready = true;
			break;
		case MODEL:
			if (this.makeChoices.size() == 0)
				this.ready = true;
			break;
		case NEWUSED:
			if (this.locationChoices.size() == 0)
				this.ready = true;
			break;
		case STYLE:
			if (this.modelChoices.size() == 0)
				this.ready = true;
			break;
		case YEAR:
			if (this.typeChoices.size() == 0)
				this.ready = true;
			break;
		case PRICE:
			if (this.priceRange.size() == 0)
				this.ready = true;
			break;
		default:
			break;
		}
	}

	// Moves on to the level that follows the current one in the dealer's order
	public final void advanceLevel() {
		SearchField[] arrayOfSearchField = DealerData.getStoredDealer(this.context).getSearchFields();
		int i = 0;
		boolean bool;
		switch (this.searchLevel) {
		case MAKE:
			bool = this.makes.size() == 0;
			break;
		case MODEL:
			bool = this.models.size() == 0;
			break;
		case NEWUSED:
			bool = this.newUsedTypes.size() == 0;
			break;
		case STYLE:
			bool = this.bodyStyles.size() == 0;
			break;
		case YEAR:
			bool = this.years.size() == 0;
			break;
		default:
			bool = false;
			break;
		}

		// ready becomes false only when the level being left has no selections (LOCATION
		// excepted), and true otherwise.
		if ((bool) && (this.searchLevel != SearchField.LOCATION))
			this.ready = false;
		else
			this.ready = true;

		// The current level must appear in the dealer's order and must not be its last entry (see
		// isLastLevel); otherwise the index runs past the array and throws
		// ArrayIndexOutOfBoundsException. E.g. with order [LOCATION, NEWUSED, YEAR], being at
		// NEWUSED moves the search to YEAR.
		boolean found = false;
		do {
			if (arrayOfSearchField[i] == this.searchLevel) {
				this.searchLevel = arrayOfSearchField[(i + 1)];
				found = true;
			}
			i++;
		} while (!found);
	}

	public final boolean isReady() {
		return this.ready;
	}

	public final void setReady(boolean ready) {
		this.ready = ready;
	}

	public final ArrayList getLocationOptions() {
		return DealerData.getDealerNames(this.context);
	}

	public final ArrayList getLocationChoices() {
		return this.locationChoices;
	}

	public final void setLocationChoices(ArrayList dealerNames) {
		this.locationChoices = dealerNames;
	}

	public final ArrayList getYearChoices() {
		return this.yearChoices;
	}

	// Puts the choices that match the dealer's items first
	public final void prioritizeYears(ArrayList yearChoices) {
		// Choices are compared, ignoring case, with the names of the DealerGroup items that
		// OptionList returns for the stored dealer. E.g. choices [2019, 2020, 2021] with an item
		// named 2020 become [2020, 2019, 2021], with matchCount 1.
		List localArrayList = OptionList.getItemsForDealer(this.context,
				DealerData.getStoredDealer(this.context));
		int i = 0;
		ArrayList localArrayList1 = new ArrayList();

		// A copy of the input from which matches are removed, so the caller's list is left
		// unchanged.
		ArrayList localArrayList2 = new ArrayList(yearChoices);
		this.matchCount = 0;
		for (int j = 0; j < yearChoices.size(); j++) {
			for (int k = 0; k < localArrayList.size(); k++) {
				if ((yearChoices.size() != 0)
						&& (((String) yearChoices.get(j))
								.equalsIgnoreCase(((DealerGroup) localArrayList
										.get(k)).name))) {
					localArrayList1.add(yearChoices.get(j));
					localArrayList2.remove(yearChoices.get(j));
					this.matchCount += 1;
				}
			}
		}

		// Appends the unmatched choices after the matches, in their original order.
		while (i < localArrayList2.size()) {
			localArrayList1.add(localArrayList2.get(i));
			i++;
		}

		this.yearChoices = localArrayList1;
	}

	public final int getMatchCount() {
		return this.matchCount;
	}

	public final ArrayList getMakeChoices() {
		return this.makeChoices;
	}

	public final void setMakeChoices(ArrayList choices) {
		this.makeChoices = choices;
	}

	public final ArrayList getModelChoices() {
		return this.modelChoices;
	}

	public final void setModelChoices(ArrayList choices) {
		this.modelChoices = choices;
	}

	/**
	 * The body styles offered at STYLE; not parcelled, as they are loaded again at that level
	 */
	private ArrayList styleChoices = new ArrayList();

	public final ArrayList getStyleChoices() {
		return this.styleChoices;
	}

	public final void setStyleChoices(ArrayList choices) {
		this.styleChoices = choices;
	}

	public final ArrayList getTypeChoices() {
		return this.typeChoices;
	}

	public final void setTypeChoices(ArrayList types) {
		this.typeChoices = types;
	}

	public final ArrayList getPriceRange() {
		return this.priceRange;
	}

	public final void setPriceRange(ArrayList range) {
		this.priceRange = range;
	}

	public final void setMaxPrice(int maxPrice) {
		this.maxPrice = maxPrice;
	}

	public final int getMaxPrice() {
		if (this.maxPrice == -1) {
			// With no limit set, the upper bound of the price range (index 1) is parsed and
			// truncated, e.g. "24999.99" gives 24999; the range must hold at least two entries.
			return (int) Double.valueOf((String) this.priceRange.get(1))
					.doubleValue();
		}

		return this.maxPrice;
	}

	public final void setQuery(String query) {
		this.query = query;
	}

	public final void setSearchPerformed(boolean searchPerformed) {
		this.searchPerformed = searchPerformed;
	}

	public final boolean isSearchPerformed() {
		return this.searchPerformed;
	}

	public final void addValue(String value) {
		addValueToLevel(this.searchLevel, value);
	}

	/**
	 * Duplicates are ignored; BASE and PRICE store nothing.
	 */
	public final void addValueToLevel(SearchField level, String value) {
		switch (level) {
		case BASE:
			return;
		case LOCATION:
			if (!this.locations.contains(value))
				this.locations.add(value);
			break;
		case MAKE:
			if (!this.makes.contains(value))
				this.makes.add(value);
			break;
		case MODEL:
			if (!this.models.contains(value))
				this.models.add(value);
			break;
		case NEWUSED:
			if (!this.newUsedTypes.contains(value))
				this.newUsedTypes.add(value);
			break;
		case STYLE:
			if (!this.bodyStyles.contains(value))
				this.bodyStyles.add(value);
			break;
		case YEAR:
			if (!this.years.contains(value))
				this.years.add(value);
			break;
		default:
			break;
		}
	}

	/**
	 * Acts on the current level; a value that is not present leaves the list unchanged.
	 */
	public final void removeValue(String arraylist) {
		switch (this.searchLevel) {
		case BASE:
			return;
		case LOCATION:
			if (this.locations.contains(arraylist)) {
				this.locations.remove(arraylist);
			}
			break;
		case MAKE:
			if (this.makes.contains(arraylist)) {
				this.makes.remove(arraylist);
			}
			break;
		case MODEL:
			if (this.models.contains(arraylist)) {
				this.models.remove(arraylist);
			}
			break;
		case NEWUSED:
			if (this.newUsedTypes.contains(arraylist)) {
				this.newUsedTypes.remove(arraylist);
			}
			break;
		case STYLE:
			if (this.bodyStyles.contains(arraylist)) {
				this.bodyStyles.remove(arraylist);
			}
			break;
		case YEAR:
			if (this.years.contains(arraylist)) {
				this.years.remove(arraylist);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Empties the current level's selections. YEAR falls through into default's return after
	 * emptying years, and PRICE changes nothing.
	 */
	public final void clearLevel() {
		switch (this.searchLevel) {
		case BASE:
			return;
		case LOCATION:
			this.locations = new ArrayList();
			return;
		case MAKE:
			this.makes = new ArrayList();
			return;
		case MODEL:
			this.models = new ArrayList();
			return;
		case NEWUSED:
			this.newUsedTypes = new ArrayList();
			break;
		case STYLE:
			break;
		case YEAR:
			this.years = new ArrayList();
		default:
			return;
		}
		// Reached for NEWUSED as well as STYLE
		this.bodyStyles = new ArrayList();
	}

	public final boolean containsValue(String value) {
		switch (this.searchLevel) {
		case LOCATION:
			return this.locations.contains(value);
		case MAKE:
			return this.makes.contains(value);
		case MODEL:
			return this.models.contains(value);
		case NEWUSED:
			return this.newUsedTypes.contains(value);
		case STYLE:
			return this.bodyStyles.contains(value);
		case YEAR:
			return this.years.contains(value);
		default:
			return false;
		}
	}

	/**
	 * False for BASE and PRICE, which keep no selection list.
	 */
	public final boolean hasValues() {
		switch (this.searchLevel) {
		case LOCATION:
			return this.locations.size() > 0;
		case MAKE:
			return this.makes.size() > 0;
		case MODEL:
			return this.models.size() > 0;
		case NEWUSED:
			return this.newUsedTypes.size() > 0;
		case STYLE:
			return this.bodyStyles.size() > 0;
		case YEAR:
			return this.years.size() > 0;
		default:
			return false;
		}
	}

	public final String getLocationsLabel() {
		return describeList(this.locations, "Locations");
	}

	public final String getTypesLabel() {
		return describeList(this.newUsedTypes, "Types");
	}

	public final String getYearsLabel() {
		return describeList(this.years, "Years");
	}

	public final String getMakesLabel() {
		return describeList(this.makes, "Makes");
	}

	public final String getModelsLabel() {
		return describeList(this.models, "Models");
	}

	public final String getBodyStylesLabel() {
		return describeList(this.bodyStyles, "Body Styles");
	}

	public final String getPriceLabel() {
		// Returns "Any Price" when no limit is set or the limit equals the range's upper bound
		// rounded up. E.g. a range top of "24999.5" gives 25000, so maxPrice 25000 shows "Any
		// Price", while 20000 shows "<" plus the dealer's currency symbol and 20000. The < 0 test
		// comes first, so priceRange is not read when no limit is set.
		if ((this.maxPrice < 0)
				|| (this.maxPrice == (int) Math.ceil(Double
						.parseDouble((String) this.priceRange.get(1))))) {
			return "Any Price";
		}

		if (this.maxPrice == 0) {
			return this.context.getResources().getString(R.string.na);
		}

		return "< " + DealerData.getStoredDealer(this.context).getCurrencySymbol()
				+ this.maxPrice;
	}

	/**
	 * Counts selections only; a query or price limit on its own still gives "Browse All".
	 */
	public final String getBrowseLabel() {
		int i = 0;

		i += this.locations.size();
		i += this.newUsedTypes.size();
		i += this.years.size();
		i += this.makes.size();
		i += this.models.size();
		i += this.bodyStyles.size();

		if (i == 0) {
			return "Browse All";
		}

		return "Search";
	}

	/**
	 * Null and empty both give "All ..."; e.g. ["Honda"] gives "Honda", and ["Honda", "Acura"]
	 * with "Makes" gives "Multiple Makes".
	 */
	private static String describeList(ArrayList selectedChoices,
			String pluralNoun) {
		if (selectedChoices == null) {
			return "All " + pluralNoun;
		}

		if (selectedChoices.size() == 1) {
			return (String) selectedChoices.get(0);
		}

		if (selectedChoices.size() > 1) {
			return "Multiple " + pluralNoun;
		}
		return "All " + pluralNoun;
	}

	private List getInventoryIds() {
		List localList = new ArrayList();
		// With no location selected, every dealer's url from DealerData is used.
		if ((this.locations == null) || (this.locations.size() == 0)) {
			return DealerData.getDealerUrls(this.context);
		}

		Iterator localIterator = this.locations.iterator();
		while (localIterator.hasNext()) {
			String str = (String) localIterator.next();
			// Each chosen location name is mapped to its dealer's inventory id (url)
			localList.add(DealerData
					.findDealerByName(this.context, str).url);
		}

		return localList;
	}

	/**
	 * Filters appear in the order new_used, make, model, body, year, max_price, q, each only when
	 * non-empty. The level being edited is left out unless includeCurrent is true; e.g. at MAKE
	 * with makes and years chosen, false drops "&make=" but keeps "&year=". inventory_id is sent
	 * at every level.
	 */
	public final String buildQueryString(boolean includeCurrent) {
		String str = "&inventory_id="
				+ AppUtils.joinList(getInventoryIds());

		if ((this.newUsedTypes != null) && (this.newUsedTypes.size() > 0)
				&& ((this.searchLevel != SearchField.NEWUSED) || (includeCurrent))) {
			str = str + "&new_used=" + AppUtils.joinList(this.newUsedTypes);
		}

		if ((this.makes != null) && (this.makes.size() > 0)
				&& ((this.searchLevel != SearchField.MAKE) || (includeCurrent))) {
			str = str + "&make=" + AppUtils.joinList(this.makes);
		}

		if ((this.models != null) && (this.models.size() > 0)
				&& ((this.searchLevel != SearchField.MODEL) || (includeCurrent))) {
			str = str + "&model=" + AppUtils.joinList(this.models);
		}

		if ((this.bodyStyles != null) && (this.bodyStyles.size() > 0)
				&& ((this.searchLevel != SearchField.STYLE) || (includeCurrent))) {
			str = str + "&body=" + AppUtils.joinList(this.bodyStyles);
		}

		if ((this.years != null) && (this.years.size() > 0)
				&& ((this.searchLevel != SearchField.YEAR) || (includeCurrent))) {
			str = str + "&year=" + AppUtils.joinList(this.years);
		}

		// A limit of 0, or the -1 default, adds no max_price.
		if (this.maxPrice > 0) {
			str = str + "&max_price=" + this.maxPrice;
		}

		if ((this.query != null) && (this.query.length() > 0)) {
			str = str + "&q=" + this.query;
		}

		return str;
	}

	/**
	 * Returns the text "true" only when some level has a selection and the query is empty.
	 */
	public final String getHasFilterString() {
		if ((this.locations.size() + this.newUsedTypes.size() + this.years
				.size() + this.makes.size() + this.models.size() + this.bodyStyles
				.size()) != 0) {
			if ((this.query != null) && (this.query.length() > 0)) {
				return "false";
			}
			return "true";
		}
		return "false";
	}

	/**
	 * advanceLevel must not be called while this returns true, since it has no entry after the
	 * last one.
	 */
	public final boolean isLastLevel() {
		SearchField[] arrayOfSearchField = DealerData.getStoredDealer(this.context).getSearchFields();
		return arrayOfSearchField[(arrayOfSearchField.length - 1)] == this.searchLevel;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * The write order must match the Parcel constructor exactly: twelve lists, maxPrice,
	 * matchCount, the level's ordinal, query, then the two flags. context and styleChoices are not
	 * written.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeSerializable(this.locationChoices);
		out.writeSerializable(this.yearChoices);
		out.writeSerializable(this.makeChoices);
		out.writeSerializable(this.typeChoices);
		out.writeSerializable(this.modelChoices);
		out.writeSerializable(this.priceRange);
		out.writeSerializable(this.locations);
		out.writeSerializable(this.newUsedTypes);
		out.writeSerializable(this.years);
		out.writeSerializable(this.makes);
		out.writeSerializable(this.models);
		out.writeSerializable(this.bodyStyles);
		out.writeInt(this.maxPrice);
		out.writeInt(this.matchCount);
		out.writeInt(this.searchLevel.ordinal());
		out.writeString(this.query);
		out.writeByte((byte) (this.ready ? 1 : 0));
		out.writeByte((byte) (this.searchPerformed ? 1 : 0));
	}

	private InventorySearchData(Parcel in) {
		this.locationChoices = ((ArrayList) in.readSerializable());
		this.yearChoices = ((ArrayList) in.readSerializable());
		this.makeChoices = ((ArrayList) in.readSerializable());
		this.typeChoices = ((ArrayList) in.readSerializable());
		this.modelChoices = ((ArrayList) in.readSerializable());
		this.priceRange = ((ArrayList) in.readSerializable());
		this.locations = ((ArrayList) in.readSerializable());
		this.newUsedTypes = ((ArrayList) in.readSerializable());
		this.years = ((ArrayList) in.readSerializable());
		this.makes = ((ArrayList) in.readSerializable());
		this.models = ((ArrayList) in.readSerializable());
		this.bodyStyles = ((ArrayList) in.readSerializable());
		this.maxPrice = in.readInt();
		this.matchCount = in.readInt();
		// The level travels as its ordinal, so reordering the SearchField constants changes which
		// level is restored.
		this.searchLevel = SearchField.values()[in.readInt()];
		this.query = in.readString();
		this.ready = (in.readByte() != 0);
		this.searchPerformed = (in.readByte() != 0);
	}
}
