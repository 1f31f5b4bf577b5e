package inspection

/** The report forms of a module's patrol, as its module bridge hands them on. */
interface InspectConfigUtil
