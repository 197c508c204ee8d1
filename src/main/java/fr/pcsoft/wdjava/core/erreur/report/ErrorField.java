/*
 * Names each field of an error report and ties it to one ReportType section. getCategory gives the
 * field's section and getName its key within that section. Since sections interleave in
 * declaration order, grouping fields by section means filtering values() by getCategory rather
 * than taking a contiguous run.
 */
package fr.pcsoft.wdjava.core.erreur.report;

/**
 * Champs d'un rapport d'erreur, dans leur ordre d'affichage, chacun dans sa section.
 */
public enum ErrorField
{
	APP_NAME(ReportType.APPLICATION, "Name"),
	APP_VERSION(ReportType.APPLICATION, "Version"),
	APP_PACKAGE_NAME(ReportType.APPLICATION, "PackageName"),
	APP_START_DATETIME(ReportType.APPLICATION, "StartDatetime"),
	APP_FRAMEWORK_VERSION(ReportType.APPLICATION, "FrameworkVersion"),
	DEVICE_MODEL(ReportType.DEVICE, "Model"),
	DEVICE_MANUFACTURER(ReportType.DEVICE, "Manufacturer"),
	DEVICE_BRAND(ReportType.DEVICE, "Brand"),
	/**
	 * The two SYSTEM fields sit between DEVICE fields, and the memory and display fields after
	 * them are DEVICE again.
	 */
	ANDROID_VERSION_NUM(ReportType.SYSTEM, "AndroidVersionNum"),
	ANDROID_API_LEVEL(ReportType.SYSTEM, "AndroidApiLevel"),
	TOTAL_MEMORY_SIZE(ReportType.DEVICE, "TotalMemorySize"),
	AVAILABLE_MEM_SIZE(ReportType.DEVICE, "AvailableMemSize"),
	DISPLAY_DENSITY(ReportType.DEVICE, "DisplayDensity"),
	DISPLAY_RESOLUTION(ReportType.DEVICE, "DisplayResolution"),
	ERROR_DATETIME(ReportType.ERROR, "Datetime"),
	ERROR_MESSAGE(ReportType.ERROR, "Message"),
	ERROR_SYSTEM_MESSAGE(ReportType.ERROR, "SystemMessage"),
	ERROR_DEBUG_MESSAGE(ReportType.ERROR, "DebugMessage"),
	ERROR_CODE(ReportType.ERROR, "Code"),
	ERROR_THREAD(ReportType.ERROR, "Thread"),
	ERROR_STACK_TRACE(ReportType.ERROR, "StackTrace"),
	ERROR_WL_STACK_TRACE(ReportType.ERROR, "WlStackTrace"),
	ERROR_WL_FUNCTION(ReportType.ERROR, "WlFunction"),
	ERROR_WL_PROCESS(ReportType.ERROR, "WlProcess"),
	SCREENSHOT_PATH(ReportType.SCREENSHOT, "Path");

	private final ReportType category;
	private final String name;

	/**
	 * Both values are fixed per constant. For example, ERROR_MESSAGE has category ERROR and the
	 * key "Message".
	 */
	ErrorField(ReportType category, String name)
	{
		this.category = category;
		this.name = name;
	}

	public ReportType getCategory()
	{
		return category;
	}

	public String getName()
	{
		return name;
	}
}
