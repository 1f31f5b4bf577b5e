package reflect

/** Reflection helpers for screens that build their parts from their own type arguments. */
object ClassUtils {

    /**
     * The classes named by the type arguments of [owner]'s class and of each of its superclasses,
     * nearest first.
     */
    fun collectClasses(owner: Any): List<Class<*>> {
        val result = mutableListOf<Class<*>>()
        var type: Class<*>? = owner.javaClass
        while (type != null && type != Any::class.java) {
            (type.genericSuperclass as? java.lang.reflect.ParameterizedType)?.actualTypeArguments?.forEach {
                when (it) {
                    is Class<*> -> result.add(it)
                    is java.lang.reflect.ParameterizedType -> (it.rawType as? Class<*>)?.let(result::add)
                }
            }
            type = type.superclass
        }
        return result
    }

    /** Whether [clazz] extends [parent] (directly or further up), and is not [parent] itself. */
    fun isSubclassOf(clazz: Class<*>, parent: Class<*>): Boolean =
        clazz != parent && parent.isAssignableFrom(clazz)
}
