package com.valvovia.tsal.dto;

public class CVPointsTransferRes {
    /**
     * Both fields are independent, and either may be null. Callers must check both rather than
     * assume one is present.
     */
    private ErrorResponse errorResponse;
    private TransferMilesRes transferMilesRes;

    public ErrorResponse getErrorResponse() {
        return errorResponse;
    }

    public TransferMilesRes getTransferMilesRes() {
        return transferMilesRes;
    }

    public void setErrorResponse(ErrorResponse errorResponse) {
        this.errorResponse = errorResponse;
    }

    public void setTransferMilesRes(TransferMilesRes transferMilesRes) {
        this.transferMilesRes = transferMilesRes;
    }
    @Override
    public String toString() {
        // This lists transferMilesRes first, the reverse of the field order.
        return "ClassPojo [transferMilesRes = "+transferMilesRes+", errorResponse = "+errorResponse+"]";
    }
}
