/*
 * Builds the error placeholders used when a type or declaration cannot be resolved: error types,
 * their constructors and member scopes, and a test for error declarations. createErrorType makes
 * an ErrorTypeConstructor from the kind and parameters. It then hands that to
 * createErrorTypeWithArguments, which adds an empty argument list and a non-strict member scope
 * built from the constructor's text.
 */
package diagnostics

import descriptors.Declaration
import names.Identifier
import types.TypeConstructor

object ErrorTypes {
    val ERROR_CLASS_ID: ErrorModule = ErrorModule
    val ERROR_CLASS: ErrorClass =
        ErrorClass(Identifier.of(String.format("<Error class: %s>", "unknown class")))
    /**
     * Built once when the object is first used, so every caller shares these two ErrorType
     * instances.
     */
    val CYCLIC_SUPERTYPES_ERROR: ErrorType = createErrorType(ErrorTypeKind.CYCLIC_SUPERTYPES)
    val ERROR_PROPERTY_TYPE_ERROR: ErrorType = createErrorType(ErrorTypeKind.ERROR_PROPERTY_TYPE)
    val ERROR_SET: Set<ErrorProperty> = setOf(ErrorProperty())

    /** Creates a member scope of the given kind; [extended] selects the strict variant. */
    fun createDiagnostic(kind: Int, extended: Boolean, vararg parameters: String): ErrorMemberScope {
        return if (extended) {
            StrictMemberScope(kind, *parameters)
        } else {
            ErrorMemberScope(kind, *parameters)
        }
    }

    fun createSimpleDiagnostic(kind: Int, vararg parameters: String): ErrorMemberScope {
        return createDiagnostic(kind, false, *parameters)
    }

    fun createErrorType(kind: ErrorTypeKind, vararg parameters: String): ErrorType {
        return createErrorTypeWithArguments(
            kind,
            emptyList<Any?>(),
            createErrorScope(kind, *parameters),
            *parameters
        )
    }

    fun createErrorScope(kind: ErrorTypeKind, vararg parameters: String): ErrorTypeConstructor {
        return ErrorTypeConstructor(kind, *parameters)
    }

    fun createErrorTypeWithArguments(
        kind: ErrorTypeKind,
        arguments: List<*>,
        typeConstructor: TypeConstructor,
        vararg parameters: String
    ): ErrorType {
        return ErrorType(
            typeConstructor,
            createSimpleDiagnostic(7, typeConstructor.toString()),
            kind,
            arguments,
            false,
            *parameters
        )
    }

    /**
     * False for null. Otherwise true when the declaration is an ErrorClass, sits directly inside
     * one (only the immediate container is checked), or is the ERROR_CLASS_ID object itself.
     */
    fun isError(declaration: Declaration?): Boolean {
        return declaration != null &&
            (declaration is ErrorClass ||
                declaration.getContainingDeclaration() is ErrorClass ||
                declaration === ERROR_CLASS_ID)
    }
}
