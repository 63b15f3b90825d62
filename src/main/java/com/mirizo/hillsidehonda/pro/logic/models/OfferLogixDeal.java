/*
 * Holds one payment deal as plain strings plus a divider flag, filled through the setters and
 * carried between screens as a Parcelable. writeToParcel writes the 21 strings as one array
 * followed by the divider as a byte, and the parcel constructor reads them back in that same
 * order. Only some fields have getters; the rest are set and carried through the parcel without
 * being read here.
 */
package com.mirizo.hillsidehonda.pro.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One payment deal of the quote feed, filled by DealXmlHandler. type is "lease" or "loan",
 * typeDescription the kind shown as the list's section ("Closed End", "Open End", "Balloon",
 * "Loan"), payments the monthly payment and purchase the purchase price. A divider deal only heads
 * a section of the deal list.
 */
public final class OfferLogixDeal implements Parcelable {
    /**
     * Android rebuilds parceled instances through the static field named CREATOR, so this name
     * must stay as it is.
     */
    public static final Parcelable.Creator CREATOR = new OfferLogixDealCreator();

    /**
     * These fields have no initializer, so any field never set stays null, unlike the "" defaults
     * of the other models.
     */
    private String type, typeDescription, term, payments, purchase, upfront, totalPayments, residual, retail,
            milePenalty, deposit, capCostReduction, disposition, acquisition, purchaseOption, mileage, expireDate,
            residOrig, interestRate, programName, disclosure;
    /**
     * Defaults to false, so a deal is an ordinary row unless setDivider(true) is called.
     */
    private boolean divider;

    public OfferLogixDeal() {
    }

    /**
     * Index k of the array is the k-th string that writeToParcel wrote; for example, v[3] is
     * payments, the fourth entry. Adding a field means inserting it at the same position in both
     * lists.
     */
    OfferLogixDeal(Parcel in, byte unused) {
        String[] v = in.createStringArray();
        type = v[0]; typeDescription = v[1]; term = v[2]; payments = v[3]; purchase = v[4]; upfront = v[5];
        totalPayments = v[6]; residual = v[7]; retail = v[8]; milePenalty = v[9]; deposit = v[10];
        capCostReduction = v[11]; disposition = v[12]; acquisition = v[13]; purchaseOption = v[14]; mileage = v[15];
        expireDate = v[16]; residOrig = v[17]; interestRate = v[18]; programName = v[19]; disclosure = v[20];
        // Any nonzero byte reads as true; the writer only ever writes 1 or 0.
        divider = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order of this array is the contract with the parcel constructor.
        out.writeStringArray(new String[] {type, typeDescription, term, payments, purchase, upfront, totalPayments,
                residual, retail, milePenalty, deposit, capCostReduction, disposition, acquisition, purchaseOption,
                mileage, expireDate, residOrig, interestRate, programName, disclosure});
        // The flag comes after the array, so the reader must consume the array first.
        out.writeByte((byte) (divider ? 1 : 0));
    }

    public void setType(String value) { type = value; }
    public void setTypeDescription(String value) { typeDescription = value; }
    public void setTerm(String value) { term = value; }
    public void setPayments(String value) { payments = value; }
    public void setPurchase(String value) { purchase = value; }
    public void setUpfront(String value) { upfront = value; }
    public void setTotalPayments(String value) { totalPayments = value; }
    public void setResidual(String value) { residual = value; }
    public void setRetail(String value) { retail = value; }
    public void setMilePenalty(String value) { milePenalty = value; }
    public void setDeposit(String value) { deposit = value; }
    public void setCapCostReduction(String value) { capCostReduction = value; }
    public void setDisposition(String value) { disposition = value; }
    public void setAcquisition(String value) { acquisition = value; }
    public void setPurchaseOption(String value) { purchaseOption = value; }
    public void setMileage(String value) { mileage = value; }
    public void setExpireDate(String value) { expireDate = value; }
    public void setResidOrig(String value) { residOrig = value; }
    public void setInterestRate(String value) { interestRate = value; }
    public void setProgramName(String value) { programName = value; }
    public void setDisclosure(String value) { disclosure = value; }
    public void setDivider(boolean value) { divider = value; }

    /**
     * This returns typeDescription, the section text such as "Closed End", not the raw
     * "lease"/"loan" type.
     */
    public String getLoanType() { return typeDescription; }
    public String getLoanTerm() { return term; }
    public String getMonthlyPayment() { return payments; }
    public String getPurchasePrice() { return purchase; }
    public String getUpfront() { return upfront; }
    public String getInterestRate() { return interestRate; }
    public String getProgramName() { return programName; }
    public String getDisclosure() { return disclosure; }
    public boolean isDivider() { return divider; }
}
