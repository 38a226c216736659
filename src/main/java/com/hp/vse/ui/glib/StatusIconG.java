package com.hp.vse.ui.glib;

public class StatusIconG extends IconG {
	/**
	 * The size is part of the image file name, so each status needs an image file in this size.
	 */
	private static final int DEFAULTICONSIZE = 13;

	/**
	 * Objects of this type represent possible values of the status image & the alt text key
	 *
	 */
	static public class StatusType {

		public static final StatusType CRITICAL = new StatusType("status_critical", "Status.Critical.text");
		public static final StatusType DISABLED = new StatusType("status_disabled", "Status.Disabled.text");
		public static final StatusType INFO = new StatusType("status_info", "Status.Info.text");
		public static final StatusType MAJOR = new StatusType("status_major", "Status.Major.text");
		public static final StatusType MINOR = new StatusType("status_minor", "Status.Minor.text");
		public static final StatusType NORMAL = new StatusType("status_normal", "Status.Normal.text");
		public static final StatusType UNKNOWN = new StatusType("status_unknown", "Status.Unknown.text");
		public static final StatusType WARNING = new StatusType("status_warning", "Status.Warning.text");
		public static final StatusType MIGRATION_SOURCE = new StatusType("status_migration_source", "Status.MigrationSource.text");
		public static final StatusType MIGRATION_TARGET = new StatusType("status_migration_target", "Status.MigrationTarget.text");
		/**
		 * Shares the disabled image with DISABLED and differs only in alt text. So toString does
		 * not identify a constant uniquely.
		 */
		public static final StatusType NOT_RUNNABLE = new StatusType("status_disabled", "Status.NotRunnable.text");

		private final String image;
		private final String altTextKey;
		
		private StatusType(String image, String altTextKey) {
			this.image = image;
			this.altTextKey = altTextKey;
		}

		/**
		 * Returns the image base name, which the private constructor builds into the file path.
		 */
		public String toString() {
			return image;
		}

		private String getAltTextKey() {
			return altTextKey;
		}
	}

	/**
	 * Constructs a status icon.
	 * @param context provides the resources 
	 * @param name a unique name for the icon used for identification.
	 * @param status the status type, which gives the image and the alt text.
	 */
	public StatusIconG(Context context, String name, StatusType status) {
		
		// Looks up the alt text in the glib resources. An absent key throws
		// MissingResourceException.
		this(context, name, status, DEFAULTICONSIZE, context.getResource(status.getAltTextKey()));
	}

	/**
	 * Constructs a status icon.
	 * 
	 * @param context
	 *            provides the resources 
	 * @param name
	 *            a unique name for the icon used for identification.
	 * @param status
	 *            the status type, which gives the image.
	 */
	public StatusIconG(Context context, String name, StatusType status, String altText) {
		
		this(context, name, status, DEFAULTICONSIZE, altText);
	}

	
	private StatusIconG(Context context, String name, StatusType status, int size, String altText) {
		
		// For example, CRITICAL at size 13 gives <image path>/status_critical_13.gif. Height and
		// width both get size.
		super(context, name, getImagePath(context)+'/'+status.toString()+'_'+size+".gif", size, size, altText);
		setAlignText(Alignment.CENTER);
	}
}
