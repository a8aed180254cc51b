/*
 * Renders one row of flight fares as fifteen buttons, one per fare type, inflated from a layout.
 * setPricesStub2 stores the row, hides every button, then shows and labels only those whose price
 * is not -1. Each label is built by setButtonText from the fare name, a prefix read from
 * MBEMainActivity.savedContactState and prices formatted by formatPrice. Size and typeface spans
 * are applied, and when both a discounted and a regular price exist, the regular price is struck
 * through on a third line.
 */
package com.valvovia.tsal.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvovia.tsal.R;
import com.valvovia.tsal.activitymbe.FareTypeNames;
import com.valvovia.tsal.activitymbe.MBEMainActivity;
import com.valvovia.tsal.dto.FlightPriceRow;

import java.text.DecimalFormat;

public class MBEFlightPrices extends LinearLayout implements View.OnClickListener {
    PriceSelectionListener listener;
    /**
     * Last row passed to setPricesStub2, kept so the widget holds the data it is showing.
     */
    FlightPriceRow priceRow;

    Button economyLiteButton;
    Button economyValueButton;
    Button economyStandardButton;
    Button economyFlexiButton;
    Button premiumEcoStandardButton;
    Button premiumEcoFlexiButton;
    Button premiumEcoValueButton;
    Button businessStandardButton;
    Button businessFlexiButton;
    Button businessValueButton;
    Button armySuperSaverButton;
    Button armySaverButton;
    Button armyFlexiButton;
    Button gmEconomyButton;
    Button gmBusinessButton;
    String label = "";

    public MBEFlightPrices(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        setupLayout(context);
    }

    public MBEFlightPrices(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
        setupLayout(context);

    }

    // No custom attributes are read.
    private void initAttributes(Context context, AttributeSet attrs) {
    }

    private void setupLayout(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.widget_mbe_flight_prices, this);

        economyLiteButton = (Button) findViewById(R.id.widget_mbe_el);
        economyValueButton = (Button) findViewById(R.id.widget_mbe_ev);
        economyStandardButton = (Button) findViewById(R.id.widget_mbe_estd);
        economyFlexiButton = (Button) findViewById(R.id.widget_mbe_ef);
        premiumEcoStandardButton = (Button) findViewById(R.id.widget_mbe_pestd);
        gmEconomyButton = (Button) findViewById(R.id.widget_gm_economy);
        gmBusinessButton = (Button) findViewById(R.id.widget_gm_business);
        premiumEcoFlexiButton = (Button) findViewById(R.id.widget_mbe_pef);
        premiumEcoValueButton = (Button) findViewById(R.id.widget_mbe_pev);
        businessStandardButton = (Button) findViewById(R.id.widget_mbe_bstd);
        businessFlexiButton = (Button) findViewById(R.id.widget_mbe_bf);
        businessValueButton = (Button) findViewById(R.id.widget_mbe_bv);
        armySuperSaverButton = (Button) findViewById(R.id.widget_mbe_mss);
        armySaverButton = (Button) findViewById(R.id.widget_mbe_ms);
        armyFlexiButton = (Button) findViewById(R.id.widget_mbe_mf);

        // All fifteen buttons share this widget as their click listener, so onClick receives the
        // pressed button as its View argument.
        economyLiteButton.setOnClickListener(this);
        economyValueButton.setOnClickListener(this);
        economyStandardButton.setOnClickListener(this);
        economyFlexiButton.setOnClickListener(this);
        premiumEcoStandardButton.setOnClickListener(this);
        premiumEcoFlexiButton.setOnClickListener(this);
        premiumEcoValueButton.setOnClickListener(this);
        businessStandardButton.setOnClickListener(this);
        businessFlexiButton.setOnClickListener(this);
        businessValueButton.setOnClickListener(this);
        armySuperSaverButton.setOnClickListener(this);
        armySaverButton.setOnClickListener(this);
        armyFlexiButton.setOnClickListener(this);
        gmEconomyButton.setOnClickListener(this);
        gmBusinessButton.setOnClickListener(this);
    }

    /**
     * Reset step for setPricesStub2; GONE rather than INVISIBLE, so hidden fares take no space and
     * the visible buttons close up.
     */
    private void hideAllButtons() {
        economyLiteButton.setVisibility(View.GONE);
        economyValueButton.setVisibility(View.GONE);
        economyStandardButton.setVisibility(View.GONE);
        economyFlexiButton.setVisibility(View.GONE);
        premiumEcoStandardButton.setVisibility(View.GONE);
        premiumEcoValueButton.setVisibility(View.GONE);
        premiumEcoFlexiButton.setVisibility(View.GONE);
        businessStandardButton.setVisibility(View.GONE);
        businessFlexiButton.setVisibility(View.GONE);
        businessValueButton.setVisibility(View.GONE);
        armySuperSaverButton.setVisibility(View.GONE);
        armySaverButton.setVisibility(View.GONE);
        armyFlexiButton.setVisibility(View.GONE);
        gmEconomyButton.setVisibility(View.GONE);
        gmBusinessButton.setVisibility(View.GONE);
    }

    /**
     * The pattern has several grouping separators, but DecimalFormat uses the interval between the
     * last separator and the end, so digits are grouped in threes: 1234567.0 becomes 1,234,567. No
     * fraction digits are kept and the default half-even rounding applies, so 4499.5 becomes 4,500
     * and 0.4 becomes 0, which setButtonText then treats as an absent price.
     */
    public String formatPrice(Double value) {
        DecimalFormat formatter = new DecimalFormat("##,##,##0");
        return formatter.format(value);
    }

    /**
     * Both price arguments are already formatted strings, and the literal "0" means an absent
     * price. With a nonzero discount, the discounted price is the second line and, when priceValue
     * is also nonzero, the regular price follows on a third line; with a zero discount only
     * priceValue is shown.
     */
    public void setButtonText(TextView tv, String fareName, String priceValue, String discountedPrice) {
        // s and size are computed from the discounted price before s is reassigned, so size marks
        // the end of the second line. Example with fare name Lite, prefix ABC and discount 4,500:
        // desc is Lite, a newline and ABC 4,500, and size is 4 + 9 + 1 = 14, its full length.
        String s = MBEMainActivity.savedContactState + " " + discountedPrice;
        String desc = fareName + "\n" + s;
        int size = fareName.length() + s.length() + 1;
        if (!discountedPrice.equalsIgnoreCase("0")) {
            // s now holds the regular price line that becomes the struck-through third line.
            s = MBEMainActivity.savedContactState + " " + priceValue;
            SpannableString spanned = new SpannableString(s);

            // Discount without a regular price: the light typeface span runs from size to the end,
            // which is an empty range here because desc ends exactly at size.
            if (priceValue.equalsIgnoreCase("0")) {
                SpannableString spannable = new SpannableString(desc);
                spannable.setSpan(new RelativeSizeSpan(0.9f), 0, fareName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new RelativeSizeSpan(1.1f), fareName.length(), size, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new TypefaceSpan("sans-serif-light"), size, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(spannable);
            } else {

                // Original price is shown struck through below the discounted one
                desc = desc + "\n" + spanned;
                // Continuing the example with regular price 5,000, desc grows by a newline and ABC
                // 5,000 to 24 characters, and both the strikethrough and the light typeface cover
                // positions 14 to 24, the third line including its leading newline.
                SpannableString spannable = new SpannableString(desc);
                spannable.setSpan(new RelativeSizeSpan(0.9f), 0, fareName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new RelativeSizeSpan(1.1f), fareName.length(), size, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new StrikethroughSpan(), size, desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new TypefaceSpan("sans-serif-light"), size, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tv.setText(spannable);
            }

        } else {
            // No discount: desc is rebuilt from the regular price, and everything after the fare
            // name, including the newline, gets the 1.1 size span.
            desc = fareName + "\n" + MBEMainActivity.savedContactState + " " + priceValue;
            SpannableString spannable = new SpannableString(desc);
            spannable.setSpan(new RelativeSizeSpan(0.9f), 0, fareName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new RelativeSizeSpan(1.1f), fareName.length(), desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv.setText(spannable);
        }
    }

    public void setListener(PriceSelectionListener impl) {
        this.listener = impl;
    }

    /**
     * Can be called again for a new row: hiding every button first means fares missing from the
     * new row do not stay visible from the previous one. For each fare, -1 in the regular price
     * leaves the button hidden; the matching discounted getter supplies the discount, so a
     * discount that formats to 0 yields a two-line label.
     */
    public void setPricesStub2(FlightPriceRow flightPriceRow) {

        this.priceRow = flightPriceRow;

        hideAllButtons();


        if (!(flightPriceRow.getElPrice() == -1)) {
            economyLiteButton.setVisibility(View.VISIBLE);
            // Turns off the all-caps transform so the label keeps the fare name's own casing.
            economyLiteButton.setAllCaps(false);
            setButtonText(economyLiteButton, FareTypeNames.fareEconomyLite, formatPrice(flightPriceRow.getElPrice()), formatPrice(flightPriceRow.getEldPrice()));
        }


        // The order of these blocks does not change placement; positions come from the inflated
        // layout, and this code only toggles visibility and text.
        if (!(flightPriceRow.getEvPrice() == -1)) {
            economyValueButton.setVisibility(View.VISIBLE);
            economyValueButton.setAllCaps(false);
            setButtonText(economyValueButton, FareTypeNames.fareEconomyValue, formatPrice(flightPriceRow.getEvPrice()), formatPrice(flightPriceRow.getEvdPrice()));
        }

        if (!(flightPriceRow.getEstdPrice() == -1)) {
            economyStandardButton.setVisibility(View.VISIBLE);
            economyStandardButton.setAllCaps(false);
            setButtonText(economyStandardButton, FareTypeNames.fareEconomyStandard, formatPrice(flightPriceRow.getEstdPrice()), formatPrice(flightPriceRow.getEstddPrice()));
        }

        if (!(flightPriceRow.getEfPrice() == -1)) {
            economyFlexiButton.setVisibility(View.VISIBLE);
            economyFlexiButton.setAllCaps(false);
            setButtonText(economyFlexiButton, FareTypeNames.fareEconomyFlexi, formatPrice(flightPriceRow.getEfPrice()), formatPrice(flightPriceRow.getEfdPrice()));
        }

        // The three premium economy fares use literal names here instead of FareTypeNames
        // constants.
        if (!(flightPriceRow.getPestdPrice() == -1)) {
            premiumEcoStandardButton.setVisibility(View.VISIBLE);
            premiumEcoStandardButton.setAllCaps(false);
            setButtonText(premiumEcoStandardButton, "Premium Eco Standard", formatPrice(flightPriceRow.getPestdPrice()), formatPrice(flightPriceRow.getPestddPrice()));
        }

        if (!(flightPriceRow.getPevPrice() == -1)) {
            premiumEcoValueButton.setVisibility(View.VISIBLE);
            premiumEcoValueButton.setAllCaps(false);
            setButtonText(premiumEcoValueButton, "Premium Eco Value", formatPrice(flightPriceRow.getPevPrice()), formatPrice(flightPriceRow.getPevdPrice()));
        }

        if (!(flightPriceRow.getPefPrice() == -1)) {
            premiumEcoFlexiButton.setVisibility(View.VISIBLE);
            premiumEcoFlexiButton.setAllCaps(false);
            setButtonText(premiumEcoFlexiButton, "Premium Eco Flexi", formatPrice(flightPriceRow.getPefPrice()), formatPrice(flightPriceRow.getPefdPrice()));
        }

        // The two GM fares are labelled with the plain economy and business names from
        // FareTypeNames.
        if (!(flightPriceRow.getGMEPrice() == -1)) {
            gmEconomyButton.setVisibility(View.VISIBLE);
            gmEconomyButton.setAllCaps(false);
            setButtonText(gmEconomyButton, FareTypeNames.fareStandardEconomy, formatPrice(flightPriceRow.getGMEPrice()), formatPrice(flightPriceRow.getGMEdPrice()));
        }

        if (!(flightPriceRow.getGMBPrice() == -1)) {
            gmBusinessButton.setVisibility(View.VISIBLE);
            gmBusinessButton.setAllCaps(false);
            setButtonText(gmBusinessButton, FareTypeNames.fareBusiness, formatPrice(flightPriceRow.getGMBPrice()), formatPrice(flightPriceRow.getGMBdPrice()));
        }

        if (!(flightPriceRow.getBsPrice() == -1)) {
            businessStandardButton.setVisibility(View.VISIBLE);
            businessStandardButton.setAllCaps(false);
            setButtonText(businessStandardButton, FareTypeNames.fareBusinessStandard, formatPrice(flightPriceRow.getBsPrice()), formatPrice(flightPriceRow.getBsdPrice()));
        }

        if (!(flightPriceRow.getBfPrice() == -1)) {
            businessFlexiButton.setVisibility(View.VISIBLE);
            businessFlexiButton.setAllCaps(false);
            setButtonText(businessFlexiButton, FareTypeNames.fareBusinessFlexi, formatPrice(flightPriceRow.getBfPrice()), formatPrice(flightPriceRow.getBfdPrice()));
        }

        if (!(flightPriceRow.getBvPrice() == -1)) {
            businessValueButton.setVisibility(View.VISIBLE);
            businessValueButton.setAllCaps(false);
            setButtonText(businessValueButton, FareTypeNames.fareBusinessValue, formatPrice(flightPriceRow.getBvPrice()), formatPrice(flightPriceRow.getBvdPrice()));
        }

        // The three army fares read their prices from the getArmy getters and their discounts from
        // the matching getDarmy getters.
        if (!(flightPriceRow.getArmySuperSaver() == -1)) {
            armySuperSaverButton.setVisibility(View.VISIBLE);
            armySuperSaverButton.setAllCaps(false);
            setButtonText(armySuperSaverButton, FareTypeNames.fareSuperSaver, formatPrice(flightPriceRow.getArmySuperSaver()), formatPrice(flightPriceRow.getDarmySuperSaver()));
        }

        if (!(flightPriceRow.getArmySaver() == -1)) {
            armySaverButton.setVisibility(View.VISIBLE);
            armySaverButton.setAllCaps(false);
            setButtonText(armySaverButton, FareTypeNames.fareSaver, formatPrice(flightPriceRow.getArmySaver()), formatPrice(flightPriceRow.getDarmySaver()));
        }

        if (!(flightPriceRow.getArmyFlexi() == -1)) {
            armyFlexiButton.setVisibility(View.VISIBLE);
            armyFlexiButton.setAllCaps(false);
            setButtonText(armyFlexiButton, FareTypeNames.fareFlexi, formatPrice(flightPriceRow.getArmyFlexi()), formatPrice(flightPriceRow.getDarmyFlexi()));
        }

    }

    @Override
    public void onClick(View v) {


    }

    public interface PriceSelectionListener {

    }

}
