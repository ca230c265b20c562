{{imports}}
{{methods}}
