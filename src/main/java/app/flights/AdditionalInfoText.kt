package app.flights

/**
 * A text formatted later with a Context (format2): a string resource with args, or a name with args.
 */
abstract class AdditionalInfoText
